/**
 * Holds a 2D point in doubles, with int views that truncate toward zero, copy constructors,
 * setters, and an angle measured around a centre.
 */
class VPoint
{
	private double x;
	private double y;

	public VPoint()
	{
		x = 0.0;
		y = 0.0;
	}

	public VPoint(double Newx, double Newy)
	{
		x = Newx;
		y = Newy;
	}

	public VPoint(int Newx, int Newy)
	{
		x = Newx;
		y = Newy;
	}

	public VPoint(VPoint parPoint)
	{
		x = parPoint.x;
		y = parPoint.y;
	}
	public int iX() { return (int)x; }
	public int iY() { return (int)y; }
	public double dX() { return x; }
	public double dY() { return y; }

	/**
	 * The centre is truncated to ints first, so a centre at (2.7, 3.9) is treated as (2, 3).
	 */
	public double Theta(VPoint p) {
		return Theta(p.iX(),p.iY());
	}

	/**
	 * The result lies in [0, 2π). For example, (0,-1) around (0,0) gives acos(0) = π/2 and then 2π
	 * - π/2 = 3π/2. A point on the centre gives r = 0 and a NaN result.
	 */
	public double Theta(int cx, int cy) {
		double dx = x - cx;
		double dy = y - cy;
		double r = Math.sqrt(dx*dx + dy*dy);
		double m = dx/r;
		double theta;

		if(dy>=0) theta = Math.acos(m);
		else {
			//All angles are >= 0 this way
			theta  = 2*Math.PI - Math.acos(m);
		}
		return theta;
	}

	public void Set(double Newx, double Newy)
	{
		x = Newx;
		y = Newy;
	}

	public void Set(int Newx, int Newy)
	{
		x = Newx;
		y = Newy;
	}

	public void Set(VPoint parPoint)
	{
		x = parPoint.x;
		y = parPoint.y;
	}

	public boolean equals(VPoint parPoint) {
		if(x==parPoint.x && y==parPoint.y) return true;
		return false;
	}

}
