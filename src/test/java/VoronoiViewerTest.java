/*
 * Starts the launcher with no arguments and checks the applet's 700 by 440 size, the Play button
 * and the settings hint, and closes the driver even if a check fails.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import org.junit.Test;

public class VoronoiViewerTest {
	@Test
	public void startsTheAppletWithTheSettingsDialogWaitingForPlay() throws Exception {
		GameDriver g = new GameDriver();
		try {
			assertEquals(new Dimension(700,440), g.v.getSize());
			assertTrue(g.button("Play").isShowing());
			g.waitStatus("Choose number of turns and players");
		} finally {
			g.close();
		}
	}
}
