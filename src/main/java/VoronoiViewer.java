import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

/*
	Stands in for the web page or applet viewer that hosts the Voronoi applet:
	a window holding the applet and a status line, the <param> values taken
	from the command line as name=value, and init/start/stop.
*/

public class VoronoiViewer extends Frame implements AppletStub, AppletContext {
	Voronoi applet = new Voronoi();
	Label status = new Label();
	Properties params = new Properties();
	URL base;

	public VoronoiViewer(String[] args) throws Exception {
		setTitle("Voronoi");
		for(int i=0;i<args.length;i++) {
			int eq = args[i].indexOf('=');
			if(eq > 0) params.setProperty(args[i].substring(0,eq),args[i].substring(eq+1));
		}
		base = new File(System.getProperty("user.dir")).toURI().toURL();
		applet.setStub(this);
		applet.setPreferredSize(new Dimension(700,440));
		add("Center",applet);
		add("South",status);
		// init() makes off-screen images and calls getGraphics(), which need the window's peer. The
		// applet stays hidden until init() is done, so that nothing paints it before.
		pack();
		applet.hide();
		applet.init();
		applet.show();
		validate();
		show();
		applet.start();
	}

	public static void main(String[] args) throws Exception {
		new VoronoiViewer(args);
	}

	public boolean handleEvent(Event e) {
		if (e.id == Event.WINDOW_DESTROY) {
			applet.stop();
			System.exit(0);
		}
		return super.handleEvent(e);
	}

	// AppletStub
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return base; }
	public URL getCodeBase() { return base; }
	public String getParameter(String name) { return params.getProperty(name); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) {}

	// AppletContext
	public void showStatus(String s) { status.setText(s); }
	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return null; }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return null; }
	public void showDocument(URL url) {}
	public void showDocument(URL url, String target) {}
	public void setStream(String key, InputStream stream) {}
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return null; }
}
