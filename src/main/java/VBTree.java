public class VBTree {
	/**
	 * Shared by every VBTree, so only one point set exists at a time; the maxPts constructor
	 * replaces it.
	 */
	static VBTree nodes[];
	static VLine bisect[];
	static int numPts;
	static int maxPts = 0;
	static VBTree root = null;
	static VBTree head = null;
	static VBTree currentf = null;  //First end point
	static VBTree currentb = null;  //Second end point
	static VPoint center;
	VPoint point;
	int num;
	double theta;
	VBTree left = null;
	VBTree right = null;
	VBTree prev = null;
	VBTree next = null;

	/*
		This class has two ways of handling multiple VBTrees.  The first is by means of a linked list.  The
		second is by means of a binary search tree (hopefully balanced).  Both use prev and next pointers for
		iteration and the tree uses left and right pointers for tree traversal.
	*/

	public void Reset() {
		for(int i=0;i<numPts;i++) nodes[i] = null;
		numPts = 0;
		root = null;
		head = null;
		currentf = null;
		currentb = null;
	}

	/*
		Sets up the shared storage for up to maxPts points
	*/

	public VBTree(int maxPts) {
		nodes = new VBTree[maxPts];
		// Three extra slots, because FindBisectors stores four window lines ahead of the point
		// bisectors.
		bisect = new VLine[maxPts+3];
		this.maxPts = maxPts;
		numPts = 0;
	}

	public VBTree(VPoint p) {
		this.point = new VPoint(p);
		// Takes the index the caller is about to store it at; Add increments numPts only after the
		// store.
		num = numPts;
	}

	/*
		Add a point to the tree structure
	*/

	public void Add(VPoint p) {
		// The first point is held by this object itself as nodes[0]. Past maxPts points the store
		// throws ArrayIndexOutOfBoundsException.
		if(numPts==0) {
			nodes[numPts++] = this;
			point = new VPoint(p);
			num = 0;
		}
		else {
			nodes[numPts] = new VBTree(p);
			numPts++;
		}
	}

	/*
		Return the number of (used) points
	*/

	public int numPts() { return numPts; }

	/*
		General get functions
	*/

	public int num() { return num; }
	public VPoint point(int i) {return nodes[i].point; }
	public VLine bisect(int i) { return bisect[i]; }

	/*
		Find the bisectors of the bounding points of the window and
 		each given point and itself.  Note that the number of computed
 		lines is 3 more than the number of points.
	*/

	public void FindBisectors(VLine lines[], VPoint c, int numPt) {
		VSegment currentl = new VSegment();
		//First place the window bounding lines
		for(int i=0;i<4;i++) bisect[i] = lines[i];
		//Now compute the bisectors of all the other points
		for(int i=4;i<numPt+3;i++) {
			currentl.Set(point(i-4),c);
			bisect[i] = currentl.PB();
		}
	}

	/*
		Sort the list for all the points in the tree
		The parameters c and total are the center and
		the total number of points in the line array
		(total does not include endpoints)
	*/

	public void Sort(VPoint c, int total) {
		center = c;
		//Calcuate the angle to each point from the center
		for(int i=0;i<numPts;i++) {
			nodes[i].theta = nodes[i].point.Theta(c);
			nodes[i].left = null; nodes[i].right = null;
			nodes[i].prev = null; nodes[i].next = null;
		}
		// Builds a circular list in rising theta order, with head at the smallest angle.
		for(int i=0;i<total;i++) {
			if(i==0) {
				root = nodes[i];
				head = nodes[i];
				nodes[i].next = nodes[i];
				nodes[i].prev = nodes[i];
			}
			else {
				//Add node to tree
				VBTree curr = TreeInsert(root, nodes[i]);
				//Update list
				if(curr == null) {
					curr = head.prev;
					if(nodes[i].theta < head.theta) head = nodes[i];
				}
				nodes[i].next = curr.next;
				nodes[i].prev = curr;
				curr.next = nodes[i];
				nodes[i].next.prev = nodes[i];
			}
		}
	}

	/*
		Inserts a node into the tree, keeps track of which node it
		is after.
	*/

	VBTree TreeInsert(VBTree curr, VBTree newTree) {
		// Returns the node with the largest theta strictly below newTree.theta on the search path,
		// or null. No rebalancing is done, so depth follows insertion order.
		VBTree outTree = null;
		if(newTree.theta <= curr.theta) {
			if(curr.left!=null) outTree = TreeInsert(curr.left,newTree);
			else curr.left = newTree;
		}
		else {
			if(curr.right!=null) outTree = TreeInsert(curr.right,newTree);
			else curr.right = newTree;
		}
		if(outTree==null) {
			if(curr.theta < newTree.theta) return curr;
			else return null;
		}
		else if(curr.theta > outTree.theta && curr.theta < newTree.theta) return curr;
		else return outTree;
	}

	/*
		Iterator methods
	*/

	public VBTree SetPrevNext(VPoint p) {
		// center is set only by Sort, which must run first.
		double theta = p.Theta(center);
		//Must handle an empty tree
		if(root==null) {
			currentf = null;
			currentb = null;
		}
		else {
			//When the closest value is below all tree entries, return the head value
			currentb = FindClosestUnder(root, theta);
			if(currentb == null) {
				currentf = head;
				currentb = currentf.prev;
			}
			else currentf = currentb.next;
		}
		// p's angle falls between currentb and currentf; GetNext and GetPrev then walk from there
		// in opposite directions.
		return currentf;
	}

	public VBTree GetNext() {
		// Returns the node just passed. With an empty tree the cursor is null and this throws
		// NullPointerException.
		currentf = currentf.next;
		return currentf.prev;
	}

	public VBTree GetPrev() {
		currentb = currentb.prev;
		return currentb.next;
	}

	public boolean IterDone() {
		// The cursors meet once the ring is covered; with a single node they start equal, so
		// iteration is done at once.
		if(currentf == currentb) return true;
		return false;
	}

	/*
		Find the node below and closest to theta
	*/

	public VBTree FindClosestUnder(VBTree start, double theta) {
		if(start==null) return null;
		if(start.theta < theta) {
			// Relies on the list order set by Sort: start is the answer when its successor is not
			// below theta.
			if(start.next.theta >= theta) return start;
			else return FindClosestUnder(start.right,theta);
		}
		else return FindClosestUnder(start.left,theta);
	}

	/*
		Debug routines
	*/

	protected void recPrint(VBTree start) {
		if(start!=null) {
			if(start.left!=null) recPrint(start.left);
			System.out.println("(" + start.point.dX() + "," + start.point.dY() + ")" + "," + start.theta);
			if(start.right!=null) recPrint(start.right);
		}
	}
	protected void listPrintBack(VBTree start) {
		VBTree end = start;

		if(start!=null) {
			System.out.println(start.num+":("+start.point.dX()+","+start.point.dY()+")"+","+start.theta);
			start = start.prev;
			// Ends only if the ring closes back to start.
			while(start!=end) {
				System.out.println(start.num+":("+start.point.dX()+","+start.point.dY()+")"+","+start.theta);
				start = start.prev;
			}
		}
	}
	protected void listPrint(VBTree start) {
		VBTree end = start;

		if(start!=null) {
			System.out.println(start.num+":("+start.point.dX()+","+start.point.dY()+")"+","+start.theta);
			start = start.next;
			while(start!=end) {
				System.out.println(start.num+":("+start.point.dX()+","+start.point.dY()+")"+","+start.theta);
				start = start.next;
			}
		}
	}
}
