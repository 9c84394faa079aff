/*
 * Runs the Voronoi game as an applet: players take turns placing points on a 400-by-400 board that
 * starts 40 pixels down, each point owns the region nearer to it than to any other point, and a
 * player's score is the summed area of the polygons they own. A separate play thread runs the game
 * loop. It suspends itself in SetVars until the Play button resumes it, and in GameOverBox until
 * Play Again does. AWT handlers steer it by resuming the thread, clearing gameOn, or handing a
 * clicked point over through passPt and done. Each placement goes through AddPt and NewPoly, which
 * build the new polygon from bisector intersections and trim the older polygons it cuts into.
 * Computer strategies score candidate points with PolyArea, which runs the same construction
 * without storing anything.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.util.Properties;
import java.util.Random;

public class Voronoi extends Applet implements Runnable {

  /**
   * Tolerance for the on-line test in AddNewPoints and the rounding margin in validIntPt.
   */
  public static final double LOW = 0.0000001;
  /**
   * Bounds the name, color and choice arrays and, with the initial turns of 15, the size of every
   * geometry pool built in init.
   */
  public static final int MAX_PLAYERS = 8;
  /**
   * Strategy labels come from the string file. The dialog items and run's dispatch both compare
   * against these same strings, so a renamed label stays consistent everywhere.
   */
  public String THUNKER;
  public String BIGPOLY;
  public String GETWINNER;
  public String GOODGUESS;
  public String HUMAN;
  public String NONE;
  public String COMP1;
  public String COMP2;
  public String COMP3;
  public String COMP4;

  Panel rightPan;
  CardLayout rightPanCard;
  VInfo myInfo;
  Button infoBut;
  
  /**
   * Start at their maxima (8 players, 15 turns, the largest vdTurns item) so init sizes polys,
   * needUpdate, iPt, track and pt for the biggest possible game; SetVars overwrites both.
   */
  int players = MAX_PLAYERS;
  int turns = 15;
  VPoint[]   iPt;  // pool of intersection points
  /**
   * Parallel to iPt: the two bisector indices i<j that produced each intersection. Indices above 3
   * belong to points, point k using index k+4.
   */
  int[][] track;  // bisector indices of each intersection point
  /**
   * humanMove gates mouseUp; passPt and done hand a click from the AWT thread to the polling play
   * thread; clearing gameOn ends the current game's loops.
   */
  boolean   humanMove;
  boolean   done, gameOn;

  static final int RAD = 5;  // radius of the dots that appear on polygons

  double  total;             // Total area covered by polygons
  int portWidth, portHeight; // Size of the viewport
  int screenWidth, screenHeight;
  VPoint[] corner = new VPoint[4];      // corners of viewport
  VLine[] border = new VLine[4];        // edges of viewport
  int xmin, xmax, ymin, ymax;
  /**
   * Indexed by compacted player slot and recomputed from scratch by DrawPolys after every move.
   */
  double[] area;
  VBTree pt;
  /**
   * polys is in placement order and polygon i belongs to player i % players. needUpdate marks, per
   * point, that the latest construction reached that point's bisector.
   */
  VPoly[] polys;
  boolean[] needUpdate;
  public String[] playerName;
  /**
   * colors stays fixed per dialog slot, while playerColor, Player and PlayStr hold only the active
   * players after SetVars compacts them.
   */
  Color[] colors = new Color[MAX_PLAYERS];
  Color[] playerColor = new Color[MAX_PLAYERS];
  String[] Player = new String[MAX_PLAYERS];
  String[] PlayStr = { "", "", "", "", "", "", "", "" };
  /**
   * playI holds the drawn polygons. bigI is the full applet surface, assembled from playI plus
   * header and score column before being blitted through myG.
   */
  Image playI, bigI;
  Graphics bigb;
  Graphics myG, playb;
  public Thread play_thread = null;      // The thread in which all motion takes place
  VPoint    passPt;

  private Button vdDone;
  private Choice[] vdChoice = new Choice[MAX_PLAYERS];   // The choices for the types of players
  private Choice vdTurns = new Choice();       // The number of turns per player
  private Panel vdPan = new Panel();
  public int Amount = 10;
  private Button vwDone;
  private Label vwLab, vwLab2;
  private Panel vwPan = new Panel();
  private Panel ipPan = new Panel();
  private Label ipLab;
  private Button resetBut;
  public int pauseTime = 2000;
  Properties stringProps;

  /**
   * Set by GameOverBox and cleared again by Play Again; exposed through the getters at the end.
   */
  public int theWinner = 0;
  public double theWinnerScore = 0;
  public String theWinnerName = "not set";
  

  public void init() {
    stringProps = new Properties();

    // The string file is resolved relative to the document base. Any failure leaves stringProps
    // empty, so every getProperty below falls back to its English default.
    String fileName = getParameter("stringFile");
    try {
      java.io.InputStream is=new java.net.URL(getDocumentBase(),fileName).openStream();
      stringProps.load(is);
      is.close();
      System.out.println("using string file: "+fileName);
    } catch (Exception e) {
      System.out.println("cannot open stringFile "+fileName+", using default");
    }

    THUNKER = stringProps.getProperty("strings.voronoi.thunker","Thunker");
    BIGPOLY = stringProps.getProperty("strings.voronoi.bigpoly","Biggest Poly");
    GETWINNER = stringProps.getProperty("strings.voronoi.getwinner","Get Winner");
    GOODGUESS = stringProps.getProperty("strings.voronoi.goodguess","Good Guess");
    HUMAN = stringProps.getProperty("strings.voronoi.human","Human");
    NONE = stringProps.getProperty("strings.voronoi.none","None");
    playerName = new String[MAX_PLAYERS];
    playerName[0] = stringProps.getProperty("strings.voronoi.player1","Red");   
    playerName[1] = stringProps.getProperty("strings.voronoi.player2","Blue");
    playerName[2] = stringProps.getProperty("strings.voronoi.player3","Green");
    playerName[3] = stringProps.getProperty("strings.voronoi.player4","Orange");  
    playerName[4] = stringProps.getProperty("strings.voronoi.player5","Pink");   
    playerName[5] = stringProps.getProperty("strings.voronoi.player6","Gray");
    playerName[6] = stringProps.getProperty("strings.voronoi.player7","Purple");   
    playerName[7] = stringProps.getProperty("strings.voronoi.player8","Brown");
    vdDone     = new Button(stringProps.getProperty("strings.voronoi.play","Play"));
    vwDone     = new Button(stringProps.getProperty("strings.voronoi.playagain","Play Again"));
    ipLab      = new Label(stringProps.getProperty("strings.voronoi.inprogress","Game play in progress..."));
    resetBut   = new Button(stringProps.getProperty("strings.voronoi.reset","Reset"));
    COMP1 = THUNKER; COMP2 = BIGPOLY; COMP3 = GETWINNER; COMP4 = GOODGUESS;

    // A null layout places infoBut and rightPan by absolute coordinates. rightPan starts at x=485,
    // just right of the 480-pixel board and score area.
    setLayout(null);
    String ibl = stringProps.getProperty("strings.voronoi.info","Info");
    infoBut = new Button(ibl);
    int ow = getFontMetrics(getFont()).stringWidth(ibl);
    infoBut.reshape(0,0,ow+16,20);
    add(infoBut);
    infoBut.move(10,10);

    rightPanCard = new CardLayout();
    rightPan = new Panel();
    rightPan.reshape(485,0,getWidth()-490,440);
    rightPan.setLayout(rightPanCard);
    add(rightPan);
    // Twelve rows, ten of them used: the turns row, eight player rows and the Play button.
    vdPan.setLayout(new GridLayout(12,1));
    for (int i=2; i<16; i++) {
      vdTurns.addItem(Integer.toString(i));
    }
    vdTurns.select("10");
    Panel nt = new Panel();
    nt.setLayout(new GridLayout(1,2));
    nt.add(new Label(stringProps.getProperty("strings.voronoi.turns","Turns:")));
    nt.add(vdTurns);
    vdPan.add(nt);
    for (int i=0; i<MAX_PLAYERS; i++) {
      vdChoice[i] = new Choice();
      vdChoice[i].addItem(NONE);
      vdChoice[i].addItem(HUMAN);
      vdChoice[i].addItem(COMP1);
      vdChoice[i].addItem(COMP2);
      vdChoice[i].addItem(COMP3);
      vdChoice[i].addItem(COMP4);
      Panel p = new Panel();
      p.setLayout(new GridLayout(1,2));
      p.add(new Label(playerName[i]));
      p.add(vdChoice[i]);
      vdPan.add(p);
    }
    // Dialog defaults match the PlayStr defaults in StartOver: slot 0 computer, slot 1 human.
    vdChoice[0].select(COMP1);
    vdChoice[1].select(HUMAN);
    vdPan.add(vdDone);
    // Three cards: VDialog for setup, VWin for the result, IP while playing; action and
    // GameOverBox switch between them.
    rightPan.add("VDialog",vdPan);
    rightPanCard.addLayoutComponent("VDialog",vdPan);
    vwLab = new Label("",Label.CENTER);
    vwLab2 = new Label("",Label.CENTER);
    vwPan.setLayout(new GridLayout(3,1));
    vwPan.add(vwLab);
    vwPan.add(vwLab2);
    vwPan.add(vwDone);
    Panel vw2 = new Panel();
    vw2.setLayout(new BorderLayout());
    vw2.add(vwPan,"North");
    rightPan.add("VWin",vw2);
    rightPanCard.addLayoutComponent("VWin",vw2);
    ipPan.setLayout(new FlowLayout(FlowLayout.CENTER,15,15));
    ipPan.add(ipLab);
    ipPan.add(resetBut);
    rightPan.add("IP",ipPan);
    rightPanCard.addLayoutComponent("IP",ipPan);
    rightPanCard.show(rightPan,"VDialog");

    area = new double[players]; // total poly area for each player
    polys = new VPoly[players*turns];
    needUpdate = new boolean[players*turns];
    colors[0] = new Color(240,50,50);
    colors[1] = new Color(50,50,240);
    colors[2] = new Color(50,200,50);
    colors[3] = Color.orange;
    colors[4] = Color.magenta;
    colors[5] = new Color(175,175,175);
    colors[6] = new Color(100,0,100);
    colors[7] = new Color(200,100,50);
    // With N=players*turns points there are N+4 lines, so (N+4)(N+3)/2 unordered pairs can
    // intersect. N=120 gives 124*123/2 = 7626 slots, which covers FindIntPoints' num_pt+3 lines.
    iPt = new VPoint[(players*turns+4)*(players*turns+3)/2];
    track = new int[(players*turns+4)*(players*turns+3)/2][2];
    pt = new VBTree(players*turns);

    for (int i=0; i<iPt.length; i++) {iPt[i] = new VPoint();}
    for (int i=0; i<players; i++) {
      Player[i] = playerName[i];
      playerColor[i] = colors[i];
    }
    // The board spans x 0-400 and y 40-440; the 40-pixel strip above it is the title bar painted
    // by DrawScreen.
    xmin = 0;
    xmax = 400;
    ymin = 40;
    ymax = 440;
    corner[0] = new VPoint(xmin,ymin);
    corner[1] = new VPoint(xmin,ymax);
    corner[2] = new VPoint(xmax,ymax);
    corner[3] = new VPoint(xmax,ymin);
    border[0] = new VLine(corner[0],corner[1]);
    border[1] = new VLine(corner[1],corner[2]);
    border[2] = new VLine(corner[2],corner[3]);
    border[3] = new VLine(corner[3],corner[0]);

    portWidth = xmax;   // portWidth is 400, portHeight is 440
    portHeight = ymax;

    screenWidth = bounds().width;
    screenHeight = bounds().height;
    setBackground(Color.white);

    bigI = createImage(screenWidth,screenHeight);
    bigb = bigI.getGraphics();
    playI = createImage(portWidth,portHeight);

    // Initialize the offscreen bitmaps

    playb = playI.getGraphics();
    myG = getGraphics();

  }

  /**
   * Board and tree are wiped before SetVars blocks. Scores are zeroed and gameOn is set only after
   * Play resumes the thread, so a Reset during setup cannot start a half-configured game.
   */
  private void StartOver() {
    clearthis();
    pt.Reset();

    PlayStr[0] = COMP1;
    PlayStr[1] = HUMAN;
    turns = 10;
    for(int i = 2; i < MAX_PLAYERS; i++){
      PlayStr[i] = NONE;
    }
    SetVars();
    for(int i=0; i<players; i++){area[i] = 0;}
    gameOn = true;
  }

  private void SetVars() { // Get the dialog box variables
    players = MAX_PLAYERS;
    // This runs on the play thread, so the game loop suspends itself here until the Play button
    // resumes it. Play Again also leads back here, so every new game waits for the dialog.
    play_thread.suspend();
    // Reached only after Play resumes the thread, so the dialog now holds the chosen settings.
    turns = Integer.parseInt(vdTurns.getSelectedItem());
    // Active slots are packed to the front. Choosing only slots 0 and 3 gives players=2, Player
    // {Red, Orange} and playerColor {colors[0], colors[3]}.
    players = 0;
    for (int i=0; i<MAX_PLAYERS; i++) {
      if (!vdChoice[i].getSelectedItem().equals(NONE)) {
	Player[players] = playerName[i];
	PlayStr[players] = vdChoice[i].getSelectedItem();
	playerColor[players] = colors[i];
	players++;
      }
    }

  }

  public void DrawScreen() {
    // Player k moves whenever the point count is k modulo players. Polygon i belongs to player i %
    // players, as in DrawPolys.
    int cur = (pt.numPts())%players;
    // Score rows share 380 pixels: 2 players give 190-pixel rows, 8 give 47.
    int rowH = 380/players;
    // With 2 players and 5 points placed, turnNo is 5/2+1 = 3. Once numPts reaches players*turns,
    // turnNo is turns+1, which selects Game Over.
    int turnNo = pt.numPts()/players+1;
    bigb.setColor(Color.darkGray);
    bigb.fillRect(0,0,400,40);
    bigb.fillRect(400,40,80,20);
    bigb.setColor(Color.white);
    bigb.drawString(stringProps.getProperty("strings.voronoi.title","The Voronoi Game"),145,20);
    bigb.drawString(stringProps.getProperty("strings.voronoi.score","Score"),425,55);
    bigb.setColor(playerColor[cur]);
    bigb.fillRect(400,0,80,40);
    bigb.setColor(Color.white);
    bigb.drawString(Player[cur],402,15);
    if (turnNo > turns) {
      bigb.drawString(stringProps.getProperty("strings.voronoi.gameover","Game Over"),402,35);
    } else {
      bigb.drawString(stringProps.getProperty("strings.voronoi.turn","Turn")+": "+turnNo+"/"+turns,402,35);
    }
    for (int i=0; i<players; i++) {
      bigb.setColor(playerColor[i]);
      bigb.fillRect(400,60+i*rowH,80,rowH);
      bigb.setColor(Color.white);
      bigb.drawString(PlayStr[i],402,60+rowH/2+i*rowH);
      bigb.drawString(" "+(int)area[i],402,75+rowH/2+i*rowH);
      bigb.setColor(Color.black);
      bigb.drawRect(400,60+i*rowH,79,rowH);
      // The mover's row gets a thicker outline only while a game is running and turns remain.
      if ((i==cur) && gameOn && (turnNo <= turns)) {
        bigb.drawRect(401,60+i*rowH+1,77,rowH-2);
        bigb.drawRect(402,60+i*rowH+2,75,rowH-4);
      }
    }
    bigb.setColor(Color.black);
    bigb.drawRect(0,0,479,439);
    bigb.drawRect(400,0,79,40);
    bigb.drawRect(0,0,400,39);
    bigb.drawRect(400,40,79,20);
  }

  int pcnt = 0;
  public void paint(Graphics g)
  {
    DrawScreen();
    g.drawImage(bigI,0,0, this);
    // The first paint requests one more repaint; the second shows the setup prompt; later paints
    // only draw.
    if (pcnt == 0) {
      repaint();
    } else if (pcnt == 1) {
      showStatus(stringProps.getProperty("strings.voronoi.choose","Choose number of turns and players"));
    }
    pcnt++;
  }

  /**
   * Capital-U method, not AWT's update. Copies playI into the given graphics; run passes bigb so
   * the board lands in bigI before paint adds the header.
   */
  public void Update(Graphics g)
  {
    g.drawImage(playI,0,0, this);
  }

  /**
   * Blanks only the play area of playI below the title bar; clearthis does the same directly on
   * screen.
   */
  public void clear() {
    playb.setColor(Color.white);
    playb.fillRect(0,ymin,portWidth,portHeight-ymin);
    playb.setColor(Color.black);
  }

  public void clearthis() {
    myG.setColor(Color.white);
    myG.fillRect(0,ymin,portWidth,portHeight-ymin);
    myG.setColor(Color.black);
  }

  public boolean mouseUp(Event e, int x, int y)
  {

	if (!humanMove) {return true;} // if the movement is automatic then ignore mouse click.

    VPoint the_pt = new VPoint(x,y);

    passPt = null;

    if (!validPt(the_pt)) {return true;}  // ignore clicks outside the board

	// Ctrl-click previews the area a point would get, through PolyArea, without placing it.
	if ((e.modifiers & Event.CTRL_MASK) != 0)
    {showStatus("New poly area:"+PolyArea(x,y));
     return true;
    }

	if ((e.modifiers & Event.SHIFT_MASK) != 0)
    {showStatus("("+x+","+y+")");
     return true;
    }

    if (isDup(the_pt)) {return true;}  // Click again if you've clicked the same place

    // passPt must be set before done, because the play thread reads passPt as soon as it sees
    // done.
    passPt = new VPoint(x,y); // Give the mouse click's point to current thinker
    done = true;

    return true;
  }

  public void FindBisectors(VPoint the_pt, int num_pt) {
    pt.FindBisectors(border,the_pt,num_pt);
  }

  /**
   * Intersects every pair of the first num_pt+3 bisector lines and keeps those inside the board
   * (with LOW margin). Returns the count of entries filled in iPt and track; for example, 5 lines
   * give at most 10 pairs.
   */
  public int FindIntPoints(VPoint[] iPt, int[][] track, VPoint the_pt, int num_pt) {
    int ipt_pt = 0;
    VPoint a;
    VLine tl;
    for (int i=0; i<num_pt+3; i++) {
      tl = pt.bisect(i);
      for (int j=i+1; j<num_pt+3; j++) {
	a = tl.Intersect(pt.bisect(j));
	if (validIntPt(a)) {
	  iPt[ipt_pt].Set(a);
	  track[ipt_pt][0] = i;
	  track[ipt_pt][1] = j;
          ipt_pt++;
        }
      }
    }
    return ipt_pt;
  }

  /**
   * For each intersection, checks whether the segment from the new point to it crosses another
   * point's bisector. If it does, a nearer point cuts the intersection off. Survivors become
   * vertices. Other bisectors are visited by alternating pt.GetNext and pt.GetPrev until
   * pt.IterDone.
   */
  public VPoly GetNewPoly(boolean update, VPoint the_pt, VPoint[] iPt, int track[][], VPoint[][] prevPts, int num_iPt, int num_pt) {
    boolean done;
    VSegment the_seg;
    int residue;

    the_seg = new VSegment();
    VPoly newPoly = new VPoly(the_pt);

    for (int i=0; i<num_iPt; i++) {
      if (iPt[i] == null) {continue;}
      the_seg.Set(the_pt,iPt[i]);
      // A null from SetPrevNext means there is nothing to walk, so the intersection is kept as a
      // vertex.
      done = (pt.SetPrevNext(iPt[i]) == null);
      residue = 1;
      VPoint temp;
      int temp_num;
      int temp_cnt = 0;
      while (!done) {
        done = pt.IterDone();
	if (temp_cnt%2==0) {
          temp_num = pt.GetNext().num();
	} else {
          temp_num = pt.GetPrev().num();
	}
	// The two bisectors that form this intersection would always touch it, so they are skipped.
	if (track[i][0] == temp_num+4 || track[i][1] == temp_num+4) {temp_cnt++; continue;}
        if ((temp = the_seg.Intersect(pt.bisect(temp_num+4))) != null) {
	  // During a real placement, a crossing exactly at the intersection itself does not cut it
	  // off, so vertices where three bisectors meet survive.
	  if (Math.abs(iPt[i].dX()-temp.dX()) == 0 && Math.abs(iPt[i].dY()-temp.dY()) == 0 && update) {
            temp_cnt++;
            continue;
          }
	  residue = 0;
	  break;
	}
        temp_cnt++;
      }
      if (residue != 0) {
        newPoly.Add(iPt[i]);
	// Indices above 3 are point bisectors. Index minus 4 gives the point whose polygon this vertex
	// touches, which UpdatePolys then trims.
	if (track[i][0] > 3 && update) {needUpdate[track[i][0]-4] = true;}
	if (track[i][1] > 3 && update) {needUpdate[track[i][1]-4] = true;}
      }
    }
    return newPoly;
  }

  public void UpdatePolys(VPoint[][] prevPts, VPoly newPoly) {
    // This stops before the last point. Its polygon is the one still being built, and it is stored
    // into polys by AddPt only after NewPoly returns.
    for (int i=0; i<pt.numPts()-1; i++) {
      if (needUpdate[i]) {
        DeleteOldPoints(polys[i],pt.bisect(i+4));
        AddNewPoints(polys[i],newPoly,pt.bisect(i+4));
      }
    }
  }

  /**
   * Rebuilds all scores and the whole board image every move, then draws a dot of radius RAD on
   * each point.
   */
  public void DrawPolys(Graphics g) {
    for (int i=0; i<players; i++) {area[i] = 0;}
    clear();
    total = 0.0;
    double x;
    for (int i=0; i<pt.numPts(); i++) {
      x = polys[i].Area();
      area[(i%players)] += x;
      total += x;
      polys[i].Draw(g,playerColor[i%players]);
      g.setColor(Color.black);
      g.fillOval(pt.point(i).iX()-RAD,pt.point(i).iY()-RAD,RAD*2,RAD*2);
    }
  }

  public void DeleteOldPoints(VPoly deletePoly, VLine the_line) {
    double side;
    VPoint vertex;
    // dc1 is +1 or -1, the side of the bisector the polygon's center lies on.
    double d1 = the_line.Eval(deletePoly.GetCenter());
    double dc1 = d1/Math.abs(d1);
    int num = deletePoly.NumPoints();
    for (int i=0; i<num; i++) {
      vertex = deletePoly.Get(i);
      if (vertex == null) {continue;}
      side = the_line.Eval(vertex);
      // Vertices within 0.01 of the line count as on it and are kept.
      if (Math.abs(side) < 0.01) {continue;}
      if (side/Math.abs(side) != dc1) {
        deletePoly.Delete(vertex);
        // Revisits the same index after a deletion; this relies on Delete shifting later vertices
        // down.
        i--;
        num--;
      }
    }  
  }

  /**
   * Copies into savePoly each vertex of newPoly lying on the shared bisector. Distances reset to
   * 5000000 each pass and squared distances on this board stay under 400²+400² = 320000, so each
   * such vertex lands in workPt[0] and is added once.
   */
  public void AddNewPoints(VPoly savePoly, VPoly newPoly, VLine the_line) {
    VPoint[] workPt = new VPoint[2];
    double[] distance = new double[2];
    double dist;
    VPoint newPt;
    for (int i=0; i<newPoly.NumPoints(); i++) {
      workPt[0] = null; workPt[1] = null;
      distance[0] = 5000000.0; distance[1] = 5000000.0;
      newPt = newPoly.Get(i);
      if (Math.abs(the_line.Dist2(newPt)) < Voronoi.LOW) {
        dist = (newPt.dX()-newPoly.GetCenter().dX());
        dist = dist*dist;
        dist = dist+(newPt.dY()-newPoly.GetCenter().dY())*(newPt.dY()-newPoly.GetCenter().dY());
        for (int j=0; j<2; j++) {
	if (dist < distance[j]) {
          distance[j] = dist;
          workPt[j] = newPt;
	  break;
	}
        }
      }
      for (int j=0; j<2; j++) {
        if (workPt[j] != null) {savePoly.Add(workPt[j]);}
      }
    }
  }

  public boolean action(Event evt, Object what) {
    // Buttons are matched by their label text from evt.arg, and Play and Play Again by target.
    if (((String)evt.arg).equals("File")) {
      return true;
    } else if (((String)evt.arg).equals(stringProps.getProperty("strings.voronoi.info","Info"))) {
      myInfo = new VInfo(stringProps);
      return true;
    } else if (((String)evt.arg).equals("Quit")) {
      return true;
    } else if (((String)evt.arg).equals(stringProps.getProperty("strings.voronoi.reset","Reset"))) {
      // Clearing gameOn ends the human wait and the turn loop after the current move. run then
      // skips GameOverBox and returns to StartOver, which suspends in SetVars until Play.
      gameOn = false;
      rightPanCard.show(rightPan,"VDialog");
      showStatus(stringProps.getProperty("strings.voronoi.choose","Choose number of turns and players"));
      return true;
    } else if (evt.target == vdDone) {
      rightPanCard.show(rightPan,"IP");
      // Resumes the play thread suspended in SetVars.
      play_thread.resume();
      return true;
    } else if (evt.target == vwDone) {
      showStatus(stringProps.getProperty("strings.voronoi.choose","Choose number of turns and players"));
      rightPanCard.show(rightPan,"VDialog");
      // Resumes the thread suspended in GameOverBox. It loops to StartOver and suspends again in
      // SetVars, so this dialog configures the next game.
      play_thread.resume();
      theWinnerName = "not set";
      theWinnerScore = 0;
      return true;
    } else {
      return false;
    }
  }

  public void pause()
  {
    // Delay before each computer move so moves are visible; an interrupt just shortens it.
    try {Thread.sleep(pauseTime);}
    catch (InterruptedException e) {}
  }


  public void start() {
    // Creates the thread only once. After stop it is nulled, so the next start begins a fresh game
    // loop at StartOver.
    if (play_thread == null) {
      play_thread = new Thread(this);
      play_thread.start();
    }
  }

  public void stop() {
    if (play_thread != null && play_thread.isAlive()) {
      play_thread.stop();
    }
    play_thread = null;
  }


  public void run() {
    /* Game loop: resets the game from the settings dialog, lets each player
       place a point in turn for players*turns moves, adding each point to
       the lists, and reports the winner.
    */

    while(true){

    StartOver();
      // Order matters: copy the board into bigI, blank playI for the next DrawPolys, then paint
      // the header and blit.
      Update(bigb);
      clear();
      paint(myG);
      // Loop for the number of turns and number of players

      while((pt.numPts() < players*turns) && gameOn){
        VPoint the_pt = null;
        // The mover is numPts % players, matching polygon ownership in DrawPolys.
        String currentPlayer = Player[pt.numPts()%players];
        String currentStrategy = PlayStr[pt.numPts()%players];

        showStatus(stringProps.getProperty("strings.voronoi.waitingfor","Waiting for")+" "+currentPlayer+" ("+currentStrategy+")");

	humanMove = false;
        if (PlayStr[pt.numPts()%players].equals(THUNKER)) {
	  pause();
          the_pt = Thunker();
	} else if (PlayStr[pt.numPts()%players].equals(BIGPOLY)) {
	  pause();
          the_pt = BigPoly();
	} else if (PlayStr[pt.numPts()%players].equals(GETWINNER)) {
	  pause();
          the_pt = GetWinner();
	} else if (PlayStr[pt.numPts()%players].equals(GOODGUESS)) {
	  pause();
          the_pt = GoodGuess();
	} else if (PlayStr[pt.numPts()%players].equals(HUMAN)) {
	  humanMove = true;
	  done = false;
	  passPt = null;
	  // Polls every 50 ms until mouseUp sets done or Reset clears gameOn. After a Reset passPt is
	  // null, so no point is added below.
	  while (!done && gameOn) {try {Thread.sleep(50);}catch (InterruptedException E) {}
          }
	  humanMove = false;
	  the_pt = passPt;
	}
        if (the_pt!=null) {
          AddPt(the_pt);
          DrawPolys(playb);
          Update(bigb);
          clear();
	      paint(myG);
	}
      }
      // Only a game that ran to completion, not one ended by Reset, shows the winner.
      if (gameOn){
	showStatus(stringProps.getProperty("strings.voronoi.gameover","Game Over"));
	GameOverBox();
      }
    }
  }

  public void GameOverBox()
  {
    double high = area[0];
    int winner = 0;
    theWinner = winner;
    theWinnerScore = high;
    // Strict < means a tie goes to the lowest active slot.
    for(int i = 1; i < players; i++){if(high < area[i]){
                                              high= area[i];winner = i; theWinner=winner;theWinnerScore=area[i];}}

    vwLab.setText(stringProps.getProperty("strings.voronoi.winner","And the winner is")+"...");

    String temp="";
    // Finds the player name whose color matches the winner's color.
    for (int i=0; i<MAX_PLAYERS; i++) {
      // Comparing with == works because SetVars copied these same Color objects from colors. This
      // maps the compacted winner slot back to its dialog name.
      if (playerColor[winner] == (colors[i])) {
	temp += " " + playerName[i];
	theWinnerName=playerName[i];
	break;
      }
    }
    theWinnerName=theWinnerName + " ("+PlayStr[winner]+") ";
    temp = temp + " " + PlayStr[winner];
    vwLab2.setText(temp);
    rightPanCard.show(rightPan,"VWin");

    // Blocks the play thread until Play Again resumes it.
    play_thread.suspend();
  }

  public int PolyArea(double x, double y)
  {
    // real=false treats the point as one extra point without adding it to the tree or trimming
    // other polygons; the area is truncated to int.
    VPoly temp = NewPoly(new VPoint(x,y), false, null);
    return (int)temp.Area();
  }

  public void AddPt(VPoint new_pt)
  {
    VPoint[][] oldPts = new VPoint[pt.numPts()][10];

    // Every slot is cleared so only marks from this construction trigger trimming.
    for (int i=0; i<players*turns; i++){needUpdate[i] = false;}

    // Adding first makes numPts include the new point, so its polygon is stored at index numPts-1.
    pt.Add(new VPoint(new_pt));
    polys[pt.numPts()-1] = new VPoly(NewPoly(new_pt,true,oldPts));
  }

  public VPoly NewPoly(VPoint the_point, boolean real, VPoint[][] oldPts)
  {
    // A real point is already in the tree; a preview counts one extra for the candidate.
    int num_pt = (real ? pt.numPts() : pt.numPts() + 1);

    FindBisectors(the_point,num_pt);
    int num_iPt = FindIntPoints(iPt,track,the_point,num_pt);
    // GetNewPoly walks bisectors through pt's prev/next iteration, so pt is sorted around the
    // point first.
    pt.Sort(the_point,num_pt-1);
    VPoly newPoly = GetNewPoly(real,the_point,iPt,track,oldPts,num_iPt,num_pt);
    if (real) {UpdatePolys(oldPts, newPoly);}
    return newPoly;
  }

  /****************** COMPUTER AI SECTION **********************/

  private VPoint Thunker() {
    Random r = new Random();
    VPoint the_point;
    VPoint temp = new VPoint();
    while (true) {
      // abs of a remainder mod 399 gives 0-398; adding 1 yields x 1-399 and y 41-439, strictly
      // inside the board so validPt holds. It retries until the point is not a duplicate.
      the_point = new VPoint(Math.abs(r.nextInt()%(xmax-xmin-1))+xmin+1,Math.abs(r.nextInt()%(ymax-ymin-1))+ymin+1);
      temp.Set(the_point);
      if (!isDup(temp)) {break;}
    }
    return the_point;
  }

  private VPoint BigPoly(){
    long biggestArea = 0;             // Largest opposing poly area found so far
    int poly = 0;
    VPoint new_pt = new VPoint();

    // Checks for the case where it is the first guess
    if (pt.numPts() == 0) {
      // The first move of a game goes to (200,200).
      new_pt.Set(200,200);
      return new_pt;
    }

    // Loops through all the polys not owned by the current player
    // and picks the one with the biggest area.

    for(int i = 0; i < pt.numPts(); i++){
      // Only polygons owned by other players qualify; strict < keeps the earlier on ties, and poly
      // stays 0 if none has positive area.
      if((biggestArea < polys[i].PArea) && pt.numPts()%players != i%players) {
        poly = i;
        biggestArea = (long)polys[i].PArea;
      }
    }
    return EvalPoly(poly);
  }

  private VPoint GetWinner(){
    /** Goes for the player, other than the current one, with the highest area
        and attacks their poly from the last completed round.
    */
    int biggest = 0;
    int poly = 0;
    int round = pt.numPts()/players;
    VPoint new_pt = new VPoint();

    // Checks for the case where it is the first guess
    if (pt.numPts() == 0) {
      new_pt.Set(200,200);
      return new_pt;
    }
    // Picks the opponent with the largest area. The mover test displaces the starting index 0 when
    // slot 0 is the one moving.
    for (int i = 0; i < players; i++){if(((biggest == pt.numPts()%players) || area[biggest] < area[i])&&(pt.numPts()%players != i)){biggest = i;}}
    // Leaves poly = (round-1)*players + biggest, that player's polygon from the last completed
    // round. With 2 players and 7 points, round is 3, so biggest 0 gives poly 4; round 0 leaves
    // poly 0.
    for (int i = 0; i < round; i++){poly = i*players + biggest;}

    return EvalPoly(poly);
  }


  private VPoint EvalPoly(int poly){
    /** Tries four points around the center of the given poly, skips those
       that are duplicates or invalid, and picks the one whose theoretical
       poly has the biggest area.
    */
    long areas[] = {0,0,0,0};    // Area of poly for the 4 points
    int bp = -1;                 // last valid point, -1 if none
    VPoint new_pt = new VPoint();
    VPoint pts[] = new VPoint[4];   // 4 theoretical points
    VPoint temp = polys[poly].GetCenter();

    pts[0] = new VPoint(temp.dX()+10,temp.dY()+9);    // some stuff is done
    pts[1] = new VPoint(temp.dX()-9,temp.dY()+10);    //   so that the points
    pts[2] = new VPoint(temp.dX()+10,temp.dY()-9);    //   don't all  line up
    pts[3] = new VPoint(temp.dX()-9,temp.dY()-10);    //   on the same place

    for(int i = 0; i < 4; i++){

      // Calculates the area of the theortical point
      if(!isDup(pts[i]) && validPt(pts[i])){
	bp = i;
	areas[i] = PolyArea(pts[i].dX(), pts[i].dY());
      }
      else areas[i] = 0;
    }

    // Checks for the case where all 4 points are not valid

    if(bp == -1){
      // If no candidate survived, falls back to a random point.
      return Thunker();
    }

    new_pt = pts[0];
    int best = 0;

    if(areas[0] > areas[1]){
      new_pt = pts[0];
      best = 0;
    } else {
      new_pt = pts[1];
      best = 1;
    }
    // A tie between pts[0] and pts[1] goes to pts[1].
    if(areas[2] > areas[best]){
      new_pt = pts[2];
      best = 2;
    }
    if(areas[3] > areas[best]){
      new_pt =  pts[3];
      best = 3;

    }

    return new_pt;
  }

  private VPoint GoodGuess(){
    int best = 0;
    int x;
    int y;
    Random r = new Random();
    VPoint pts[] = new VPoint[10];
    long candidateArea;
    long max = 0;

    // Ten random non-duplicate points over the same interior range as Thunker.
    for(int i = 0; i < 10; i++){
      while(true){
        x = Math.abs(r.nextInt()%(xmax-xmin-1))+xmin+1;
	y = Math.abs(r.nextInt()%(ymax-ymin-1))+ymin+1;
        pts[i] = new VPoint(x,y);
        if(!isDup(pts[i])) {break;}
      }
    }
    for(int i = 0; i < 10; i++){
      candidateArea = PolyArea(pts[i].dX(),pts[i].dY());
      // Strict > keeps the earliest of tied areas; if every area is 0, pts[0] is returned.
      if(max < candidateArea){
        max = candidateArea;
        best = i;
      }
    }
    return pts[best];
 }

  /********************* UTILITY FUNCTIONS ************************/

  public boolean isDup(VPoint the_pt) {
    // Compares against each placed point with VPoint.equals.
    for (int i=0; i<pt.numPts(); i++) {if (pt.point(i).equals(the_pt) ) {return true;}}
    return false;
  }

  public boolean validIntPt(VPoint the_pt) {
    if (the_pt == null) {return false;}
    // Allows a rounding margin (LOW) outside the board so that intersections lying on the border
    // lines still count.
    return  (the_pt.dX() >= xmin-LOW && the_pt.dX() <= xmax+LOW && the_pt.dY() >= ymin-LOW && the_pt.dY() <= ymax+LOW);
  }

  /**
   * Strict bounds reject points on the border lines, such as x=400 or y=40.
   */
  public boolean validPt(VPoint the_pt) {
    if (the_pt == null) {return false;}
    return  (the_pt.dX() > xmin && the_pt.dX() < xmax && the_pt.dY() > ymin && the_pt.dY() < ymax);
  }
  public int getTheWinner(){
    return theWinner;
  }
  public double getTheWinnerScore(){
    return theWinnerScore;
  }
  public String getTheWinnerName(){
    return theWinnerName;
  }
  /**
   * Returns the strategy label of the second active slot after SetVars compaction.
   */
  public String getNamePl(){
    return PlayStr[1];
  }
}
