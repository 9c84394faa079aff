public class VLine {

	//parms used for Ax+By+C=0
	public double A=0.0, B=0.0, C=0.0;

	VLine() {};

	VLine(VPoint p1, VPoint p2) {
		this();
		Set(p1, p2);
	}

	VLine(double a, double b, double c) {
		this();
		A = a;
		B = b;
		C = c;
	}

	/*
		Load values into the line object
	*/

	public void Set(VPoint p1, VPoint p2) {
		// The normal (A, B) is the direction turned a quarter turn; C puts p1 on the line.
		A = -(p2.dY()-p1.dY());
		B = p2.dX()-p1.dX();
		C = -A*p1.dX()-B*p1.dY();
		// Dividing by the signed larger coefficient makes it exactly 1: p1 = (0,0), p2 = (2,4)
		// gives -4, 2, 0, then 1, -0.5, 0. Equal points leave all three zero.
		double Max = Math.abs(A)>Math.abs(B) ? A:B;
		if(Max != 0) {
			A = A/Max;
			B = B/Max;
			C = C/Max;
		}
	}

	/*
		Returns the distance from the line to the point
		p
	*/

	public double Dist(VPoint p) {
		double l = A*A+B*B;
		return Eval(p)/Math.sqrt(l);
	}

	/*
		Return distance squared to avoid time consuming sqrt calculation
	*/

	public double Dist2(VPoint p) {
		double l = A*A+B*B;
		double epoint = Eval(p);
		return epoint*epoint/l;
	}

	/*
		Returns the number associated with the points related
		to the line.  That is, the number should be =0 when
		the point lies on the line.
	*/

	public double Eval(VPoint p) {
		return A*p.dX()+B*p.dY()+C;
	}

	/*
		Returns the point of intersection with the inserted line
		object and null if lines are parallel.
	*/

	public VPoint Intersect(VLine l) {
		VPoint p = null;
		// det is zero for parallel and for coincident lines, and both return null.
		double det = A*l.B - B*l.A;
		if(det!=0) {
			double y = (C*l.A - A*l.C)/det;
			double x;

			//Should have at least one nonzero denominator
			if(A!=0) x = (-B*y - C)/A;
			else x = (-l.B*y - l.C)/l.A;
			p = new VPoint(x,y);
		}
		else if(C != l.C) p = null;  //Lines are parallel
		return p;
	}
}
