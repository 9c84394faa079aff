/*
 * Each test starts the game through GameDriver, chooses turns and players in the settings dialog,
 * then places stones by simulated clicks or waits for computer players, and checks stones, areas,
 * status text and buttons. The @After method closes the driver so that no play thread or window is
 * left over to block the next test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.io.File;
import java.io.FileWriter;
import org.junit.After;
import org.junit.Test;

public class VoronoiTest {
	GameDriver g;

	@After
	public void close() throws Exception {
		if(g != null) g.close();
	}

	@Test
	public void playUsesTheChosenTurnsAndPlayersPackedInOrder() throws Exception {
		g = new GameDriver();
		// The None slots are skipped, so the Human and Thunker become players 0 and 1, but each
		// keeps the colour of the slot it was chosen in.
		g.play(3, "None", "None", "Human", "None", "Thunker");
		g.waitStatus("Waiting for Green (Human)");
		assertEquals(3, g.v.turns);
		assertEquals(2, g.v.players);
		assertEquals("Green", g.v.Player[0]);
		assertEquals("Human", g.v.PlayStr[0]);
		assertEquals("Pink", g.v.Player[1]);
		assertEquals("Thunker", g.v.PlayStr[1]);
		assertTrue(g.button("Reset").isShowing());
	}

	@Test
	public void aClickOnTheBoardPlacesAStoneAndOthersPlaceNone() throws Exception {
		g = new GameDriver();
		g.play(10, "Human", "Human");
		g.waitIdle();
		// A click at (100,20) places no stone.
		g.click(100, 20, 0);
		assertFalse(g.v.done);
		// stones() waits until the stone count goes up, so it confirms that the click at (100,100)
		// counted.
		g.stones(100, 100);
		assertTrue(g.v.pt.point(0).equals(new VPoint(100, 100)));
		// A second click on an occupied point adds no stone, so the count stays at 1.
		g.click(100, 100, 0);
		assertFalse(g.v.done);
		assertEquals(1, g.v.pt.numPts());
	}

	@Test
	public void ctrlClickShowsTheAreaAndShiftClickTheCoordinates() throws Exception {
		g = new GameDriver();
		g.play(10, "Human", "Human");
		g.stones(100, 100);
		// Modifier clicks only report to the status line; neither adds a stone nor ends the game.
		g.click(300, 300, InputEvent.CTRL_DOWN_MASK);
		assertEquals("New poly area:95200", g.viewer.status.getText());
		g.click(300, 300, InputEvent.SHIFT_DOWN_MASK);
		assertEquals("(300,300)", g.viewer.status.getText());
		assertFalse(g.v.done);
		assertEquals(1, g.v.pt.numPts());
	}

	@Test
	public void computerPlayersPlaceNewStonesInsideTheBoard() throws Exception {
		g = new GameDriver();
		g.play(4, "Thunker", "Biggest Poly", "Get Winner", "Good Guess");
		g.waitStatus("Game Over");
		// 4 turns times 4 players gives 16 stones.
		assertEquals(16, g.v.pt.numPts());
		for(int i=0;i<16;i++) {
			assertTrue(g.v.validPt(g.v.pt.point(i)));
			// Each stone is compared with every earlier one, so no two computer stones coincide.
			for(int j=0;j<i;j++) assertFalse(g.v.pt.point(i).equals(g.v.pt.point(j)));
		}
	}

	@Test
	public void gameOverShowsTheWinnerAndPlayAgainBringsBackTheDialog() throws Exception {
		g = new GameDriver();
		g.play(2, "Human", "Good Guess");
		// Both human stones lie along the bottom edge, which leaves Good Guess, player 1, with the
		// larger area.
		g.stones(390, 430, 10, 430);
		g.waitStatus("Game Over");
		assertEquals(1, g.v.getTheWinner());
		assertEquals(g.v.area[1], g.v.getTheWinnerScore(), 0);
		assertEquals("Blue (Good Guess) ", g.v.getTheWinnerName());
		assertTrue(g.v.area[1] > g.v.area[0]);
		assertTrue(g.button("Play Again").isShowing());
		// The press waits until the play thread has suspended itself for the dialog, so Play Again
		// finds it waiting.
		g.waitSuspended();
		g.press("Play Again");
		assertTrue(g.button("Play").isShowing());
		g.waitStones(0);
		g.waitSuspended();
	}

	@Test
	public void aStringsFileReplacesTheStringsItNames() throws Exception {
		File f = File.createTempFile("strings", ".properties");
		f.deleteOnExit();
		try (FileWriter w = new FileWriter(f)) {
			w.write("strings.voronoi.play=Spielen\nstrings.voronoi.thunker=Denker\n");
		}
		// The launcher takes the file as a name=value parameter; only the strings named in it
		// change, while HUMAN keeps its default.
		g = new GameDriver("stringFile="+f.getPath());
		assertTrue(g.button("Spielen").isShowing());
		assertEquals("Denker", g.v.THUNKER);
		assertEquals("Human", g.v.HUMAN);
		g.play(2, "Denker", "Human");
		g.waitStatus("Waiting for Blue (Human)");
	}

	@Test
	public void theInfoWindowShowsTheInstructionsAndFileExitClosesIt() throws Exception {
		g = new GameDriver();
		g.press("Info");
		VInfo info = g.v.myInfo;
		assertTrue(info.isShowing());
		assertTrue(((TextArea)GameDriver.all(info).get(0)).getText().contains("Instructions"));
		MenuItem exit = info.getMenuBar().getMenu(0).getItem(0);
		assertEquals("Exit", exit.getLabel());
		EventQueue.invokeAndWait(() -> exit.dispatchEvent(new ActionEvent(exit, ActionEvent.ACTION_PERFORMED, "Exit")));
		assertFalse(info.isDisplayable());
	}

	@Test
	public void resetWhileAHumanWaitsAddsNoStone() throws Exception {
		g = new GameDriver();
		g.play(10, "Thunker", "Human");
		g.stones(100, 100);
		// Reset must not let the waiting human turn add a stone, so the total area stays
		// unchanged.
		double before = g.v.total;
		g.press("Reset");
		g.waitStones(0);
		assertEquals(before, g.v.total, 0);
	}

	/*
		After these stones (two humans in turn) the polygons share out the board, and the first
		stone's is its Voronoi cell.
	*/

	void assertFirstCell(double cell, int... stones) throws Exception {
		g = new GameDriver();
		g.play(10, "Human", "Human");
		g.stones(stones);
		// The two players' areas must add up to 160000, the whole board.
		assertEquals(160000, g.v.area[0]+g.v.area[1], 0.01);
		assertEquals(cell, g.v.polys[0].PArea, 0.01);
	}

	@Test
	public void intersectionsJustOutsideTheBoardAreNoVertices() throws Exception {
		// With stones at (186,178) and (58,264), the first stone's cell should be 106093.75.
		assertFirstCell(106093.75, 186, 178, 58, 264);
	}

	@Test
	public void onlyVerticesOnTheBisectorJoinAnOldPolygon() throws Exception {
		assertFirstCell(49490.22, 83, 171, 74, 162, 100, 292);
	}

	@Test
	public void biggestPolyTakesTheBestOfItsFourCandidates() throws Exception {
		g = new GameDriver();
		g.play(10, "Human", "Biggest Poly");
		g.stones(228, 414);
		g.waitStones(2);
		// For a human stone at (228,414), Biggest Poly is expected to play at (219,404).
		assertTrue(g.v.pt.point(1).equals(new VPoint(219, 404)));
	}

	@Test
	public void getWinnerAttacksTheLeaderOtherThanItself() throws Exception {
		g = new GameDriver();
		g.play(10, "Get Winner", "Human");
		g.stones(390, 430);
		VPoint p = g.v.pt.point(2);
		// Get Winner's second stone is closer to the human's stone at (390,430) than to (200,200).
		assertTrue(Math.hypot(p.dX()-390, p.dY()-430) < Math.hypot(p.dX()-200, p.dY()-200));
	}
}
