/*
 * Builds and shows an information window: a read-only text area filled with a welcome line,
 * credits, game instructions and short notes on each computer player. The whole text can be
 * replaced from the supplied properties. The File menu's Exit item and the window's close event
 * both hide and dispose the frame, using the older AWT event model in which handleEvent reports
 * whether it consumed the event.
 */
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.util.Properties;

public class VInfo extends Frame {
	MenuBar menubar;
	Menu file;
	private TextArea t = new TextArea(20, 60);

	private String credits = "\n\nWritten by Alex Rowan and Sam Kerrigan\nConceptualized by Jordan Blake\n\n";

	private String instructions =
		"The objective of the Voronoi game is to claim as much area as possible\n" +
		"by clicking in the space provided.  The players take turns placing\n" +
		"'stones' on the board.  Each stone captures the area of the board\n" +
		"which is closer to it that any other stone.  As each new stone is placed,\n" +
		"the areas of the previously placed stones are recalcuated.  The player\n" +
		"whose stones control the largest area at the end of the game is the winner.\n\n";
	private String computerPlayers =
		"There are four computer players.  Each one plays with a different strategy.\n" +
		"Thunker\t\tPicks and plays in a random place.\n" +
		"GetWinner\tDivides the biggest polygon of the player with the\n" +
		"\t\tmost area.\n" +
		"BigPoly\t\tDivides the polygon with the biggest area.\n" +
		"GoodGuess\tPicks 10 points at random and plays at the point that\n" +
		"\t\tyields the most area.\n\n";

	public VInfo(Properties myproperties) {

		// Create Frame
		setTitle("Voronoi Game Play");

		// Make Text Area
		t.setEditable(false);

		String Info = new String();
		Info = Info + "Welcome To The Voronoi Game";
		Info = Info + credits;
		Info = Info + "Instructions\n";
		Info = Info + instructions;
		Info = Info + computerPlayers;
		Info = Info + "Good Luck!\n";

		// The built text is only a default, so a value under this key replaces all of it, credits
		// and instructions included.
		String InfoText = myproperties.getProperty("strings.info.text", Info);
		t.setText(InfoText);

		// Make Menu
		menubar = new MenuBar();
		file = new Menu("File");
		file.add(new MenuItem("Exit"));
		menubar.add(file);
		setMenuBar(menubar);

		setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
		add(t);
		pack();
		// Constructing the frame is enough to display it, because it is packed and shown here.
		show();
	}

	/**
	 * The Exit item is matched by its label text, so that label must stay the same as the one
	 * added to the File menu.
	 */
	public boolean handleEvent(Event e) {
		if (e.target instanceof MenuItem) {
			if( ((String)e.arg).equals("Exit") ) {
				hide();
				dispose();
				return true;
			}
			return false;
		} else if (e.id == Event.WINDOW_DESTROY) {
			hide();
			dispose();
			return true;
		}
		return false;
	}
}
