import static org.junit.Assert.fail;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/*
	Test helper: starts the game through its launcher, as the README's command does,
	and drives it through the AWT events that a person's clicks would give.
*/

class GameDriver {
	VoronoiViewer viewer;
	Voronoi v;

	GameDriver(String... args) throws Exception {
		viewer = new VoronoiViewer(args);
		v = viewer.applet;
		v.pauseTime = 0;
		waitSuspended();
		// The second paint shows the settings hint; a later one would overwrite a game's status.
		waitFor("the first paints", () -> v.pcnt > 1);
	}

	/*
		Ends the game as Reset does and leaves its thread waiting for the dialog: stop() would kill
		it wherever it is, maybe while it holds the AWT lock, and block the next test.
	*/

	void close() throws Exception {
		v.gameOn = false;
		waitSuspended();
		viewer.dispose();
	}

	static void waitFor(String what, BooleanSupplier done) throws Exception {
		for(long end = System.currentTimeMillis()+20000; !done.getAsBoolean(); Thread.sleep(10)) {
			if(System.currentTimeMillis() > end) fail("timed out waiting for "+what);
		}
	}

	/*
		The play thread waits for the settings dialog (or Play Again) by suspending itself.
	*/

	void waitSuspended() throws Exception {
		waitFor("the play thread to wait", () -> suspended());
	}

	boolean suspended() {
		return ManagementFactory.getThreadMXBean().getThreadInfo(v.play_thread.getId()).isSuspended();
	}

	/*
		Waits for the play thread to wait for a human's click, or for the dialog.
	*/

	void waitIdle() throws Exception {
		waitFor("a human's turn or the dialog", () -> (v.humanMove && v.play_thread.getStackTrace()[0].getMethodName().equals("sleep")) || suspended());
	}

	void waitStatus(String text) throws Exception {
		waitFor("status '"+text+"'", () -> viewer.status.getText().equals(text));
	}

	void waitStones(int n) throws Exception {
		waitFor(n+" stones", () -> v.pt.numPts() == n);
	}

	/*
		Sets the turns and the players' choices (the rest None) in the settings dialog and presses Play.
	*/

	void play(int turns, String... players) throws Exception {
		List<Choice> c = new ArrayList<Choice>();
		for(Component k : all(v)) if(k instanceof Choice) c.add((Choice)k);
		c.get(0).select(""+turns);
		for(int i=0;i<Voronoi.MAX_PLAYERS;i++) c.get(i+1).select(i<players.length ? players[i] : v.NONE);
		press(v.stringProps.getProperty("strings.voronoi.play","Play"));
	}

	void press(String label) throws Exception {
		Button b = button(label);
		EventQueue.invokeAndWait(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label)));
	}

	void click(int x, int y, int modifiers) throws Exception {
		EventQueue.invokeAndWait(() -> v.dispatchEvent(new MouseEvent(v, MouseEvent.MOUSE_RELEASED, 0, modifiers, x, y, 1, false)));
	}

	/*
		Clicks a stone at each (x,y) in turn, then waits for the next human's turn or the dialog.
	*/

	void stones(int... xy) throws Exception {
		for(int i=0;i<xy.length;i+=2) {
			waitIdle();
			int n = v.pt.numPts();
			click(xy[i], xy[i+1], 0);
			waitFor("the stone", () -> v.pt.numPts() > n);
		}
		waitIdle();
	}

	Button button(String label) {
		for(Component c : all(viewer)) {
			if(c instanceof Button && ((Button)c).getLabel().equals(label)) return (Button)c;
		}
		return null;
	}

	/*
		Every component below c, depth first.
	*/

	static List<Component> all(Container c) {
		List<Component> l = new ArrayList<Component>();
		for(Component k : c.getComponents()) {
			l.add(k);
			if(k instanceof Container) l.addAll(all((Container)k));
		}
		return l;
	}
}
