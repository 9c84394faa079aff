import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

/*
	Defines a polygon not tied to the display appearance.
	Manages the creation and membership in the polygon.
*/

class VPoly {
	static int sig=0;
	/**
	 * Kept sorted by angle around (Cx, Cy), so Draw and Area can walk them in order.
	 */
	private VPoint Verts[];
	private int Cx;
	private int Cy;
	public double PArea;

	public VPoly(int cx, int cy) {
		Verts = new VPoint[0];
		Cx = cx; Cy = cy;
		PArea = 0;
	}

	public VPoly(VPoly old) {
		//copy old poly
		Cx = old.Cx;
		Cy = old.Cy;
		PArea = old.PArea;

		Verts = new VPoint[old.Verts.length];
		for(int i=0;i<old.Verts.length;i++) {
			// Vertices are copied, so later edits to either polygon do not touch the other.
			Verts[i] = new VPoint(old.Verts[i]);
		}
	}

	public VPoly(VPoint p) {
		Verts = new VPoint[0];
		// Center coordinates are truncated to int.
		Cx = p.iX(); Cy = p.iY();
		PArea = 0;
	}

	/*
		Delete a vertex
	*/

	public void Delete(VPoint p) {
		boolean DelFlag = false;
		int j = 0;
		// Sized for removing exactly one vertex, so the polygon must not be empty. When p matches
		// nothing, NewVerts is dropped and Verts stays as it was.
		VPoint NewVerts[] = new VPoint[Verts.length-1];
		//Debug counter
		sig++;

		if(p== null) System.out.println("Big OOPS!");
		for(int i=0;i<Verts.length;i++) {
			if(Verts[i]==null) System.out.println("Bigger OOPS!:i="+i+",length="+Verts.length);
			if(p.dX()==Verts[i].dX() && p.dY()==Verts[i].dY()) {
				DelFlag = true;
			}
			else {
				NewVerts[j] = new VPoint(Verts[i]);
				j++;
			}
		}
		if(DelFlag) Verts = NewVerts;

	}

	/*
		Add a vertex
	*/

	public void Add(VPoint p) {
		VPoint newp = new VPoint(p);
		if(p==null) System.out.println("null pointer passed to VPoly Add");

		//Check for null vertexes
		for(int i=0;i<Verts.length;i++) {
			if(Verts[i]==null) System.out.println("null point detected at add entry: pt="+i+",len="+Verts.length);
		}

		//Handle empty list special
		if(Verts.length==0) {
			Verts = new VPoint[1];
			Verts[0] = newp;
			return;
		}

		boolean AddFlag = false;
		boolean ExitFlag = false;
		VPoint NewVerts[] = new VPoint[Verts.length+1];
		int i=0;
		for(i=0;i<Verts.length;i++) {
			// A point with exactly the same coordinates leaves Verts unchanged.
			if(newp.dX()==Verts[i].dX() && newp.dY()==Verts[i].dY()) {
				//The point is a duplicate
				AddFlag = true;
				ExitFlag = true;
				break;
			}
			else if (newp.Theta(Cx,Cy)<Verts[i].Theta(Cx,Cy)) {
				//Time to add point to the list
				NewVerts[i] = newp;
				AddFlag = true;
				//Attach old list
				for(int j=i;j<Verts.length;j++) NewVerts[j+1] = Verts[j];
				break;
			}
			else // This vertex is not a match
				NewVerts[i] = Verts[i];
		}
		// An angle larger than every vertex's angle means the point is appended.
		if(!AddFlag) {
			//Place at end of list
			NewVerts[Verts.length] = newp;
		}
		if(!ExitFlag) Verts = NewVerts;

		//check for null vertexes
		for(i=0;i<Verts.length;i++) {
			if(Verts[i]==null) System.out.println("null point detected at add exit: pt="+i+",len="+Verts.length+",AddFlag="+AddFlag);
		}


	}

	public double Area() {
		double parea = 0.0;
		// Fan of triangles from Verts[0]; fewer than three vertices give 0. For a convex polygon
		// in order this is its area: the square (0,0), (2,0), (2,2), (0,2) gives 2 + 2 = 4.
		for(int i=2;i<Verts.length;i++) {
			if(Verts[i]==null) System.out.println("null Vert, length="+Verts.length);
			parea += TriArea(Verts[0],Verts[i-1],Verts[i]);
		}
		// Caches the result in PArea.
		PArea = parea;
		return parea;
	}

	public void Draw(Graphics g, Color c) {
		Polygon p = new Polygon();

		for(int i=0;i<Verts.length;i++) p.addPoint(Verts[i].iX(),Verts[i].iY());
		g.setColor(c);
		g.fillPolygon(p);
		// The outline is drawn after the fill so it stays visible; j wraps the last vertex back to
		// the first.
		g.setColor(Color.black);
		for(int i=0;i<Verts.length;i++) {
			int j = (i+1)%Verts.length;
			g.drawLine(Verts[i].iX(),Verts[i].iY(),Verts[j].iX(),Verts[j].iY());
		}
	}

	public int NumPoints() { return Verts.length; }

	public VPoint Get(int i) {
		// An index out of range gives null, not an exception.
		if(i<Verts.length && i>=0) return Verts[i];
 		System.out.println("Array out of bounds in VPoint.Get");
		return null;
 	}

	public VPoint GetCenter() {
		return new VPoint(Cx,Cy);
	}

	private double TriArea(VPoint a, VPoint b, VPoint c) {
		//Cross product of the two edge vectors from a
		double area = (b.dX()-a.dX())*(c.dY()-a.dY()) - (b.dY()-a.dY())*(c.dX()-a.dX());
		return Math.abs(area)/2.0;
	}
}
