/**
 * A line through two stored endpoints that only reports intersections within the endpoints'
 * bounding box and can produce its perpendicular bisector.
 */
public class VSegment extends VLine {
	VPoint s,e;

	VSegment() {};

	VSegment(VPoint p1, VPoint p2) {
		this();
		Set(p1,p2);
	}

	public void Set(VPoint p1, VPoint p2) {
		super.Set(p1,p2);
		s = new VPoint(p1);
		e = new VPoint(p2);
	}

	public double Eval(VPoint p) {
		return A*p.dX()+B*p.dY()+C;
	}

	public VPoint Intersect(VLine l) {
		VPoint p = super.Intersect(l);
		//Check for lie on segment
		double sminx = Math.min(s.dX(),e.dX());
		double smaxx = Math.max(s.dX(),e.dX());
		double sminy = Math.min(s.dY(),e.dY());
		double smaxy = Math.max(s.dY(),e.dY());
  		// The box test is inclusive, so a hit exactly on an endpoint is kept.
  		if(p!=null && (p.dX()<sminx || p.dX()>smaxx || p.dY()<sminy || p.dY()>smaxy)) p=null;
		return p;
	}

	/**
	 * Swapping the coefficients gives a perpendicular line, and C is set so the midpoint evaluates
	 * to zero. For example, (0,0)-(2,0) yields -x + 1 = 0.
	 */
	public VLine PB() {
		//Calculate mid point and slope of segment
		VPoint mid = new VPoint((s.dX()+e.dX())/2.0,(s.dY()+e.dY())/2.0);
		VLine BP = new VLine(-B,A,0.0);
		return new VLine(-B,A,-BP.Eval(mid));
	}
}
