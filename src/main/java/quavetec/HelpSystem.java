/*
 * Shows a help window with two read-only HTML panes in a horizontal split pane: the left loads a
 * contents page and the right starts on a blank page. Activated links in either pane open in the
 * right pane, so the contents stay visible while topics change. Each page is looked up on the
 * class path first, then as a file in the working directory. Closing the window only hides it, and
 * ShowGui shows or hides it again.
 */
package quavetec;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HelpSystem extends JFrame {
	private static final long serialVersionUID = -4562940112878861380L;

	private final int WIDTH = 750;
	private final int HEIGHT = 400;

	protected JEditorPane leftPane, rightPane;
	String Helpfilename = "Help.html";
	String Helpfileblank = "Help_Blank.html";
	String labeltext = "Help Contents";
	JScrollPane leftscroll, rightscroll;
	JSplitPane split;

	HelpSystem() {
		Container pane = getContentPane();
		pane.setLayout(new GridLayout(1, 2));
		setTitle(labeltext);
		setSize(WIDTH, HEIGHT);

		// Create an editor pane.
		leftPane = createEditorPane(Helpfilename);
		rightPane = createEditorPane(Helpfileblank);

		// links in either pane are shown in the right pane
		leftPane.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				try {
					// Only clicks load a page; hover entered and exited events fall through
					// unchanged.
					if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
						rightPane.setPage(e.getURL());
				} catch (IOException ioe) {
					ioe.printStackTrace(System.err);
				}
			}
		});

		rightPane.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				try {
					if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
						rightPane.setPage(e.getURL());
				} catch (IOException ioe) {
					ioe.printStackTrace(System.err);
				}
			}
		});

		// Add it to an scroll pane and show that.
		leftscroll = new JScrollPane(leftPane);
		rightscroll = new JScrollPane(rightPane);
		// These minimum widths limit how far the split divider can be dragged toward either side.
		leftscroll.setMinimumSize(new Dimension(200, HEIGHT));
		rightscroll.setMinimumSize(new Dimension(350, HEIGHT));
		split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftscroll, rightscroll);
		pane.add(split); // one part is enough

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Hiding instead of disposing keeps the frame and its loaded pages for the next
				// ShowGui call.
				setVisible(false);
			}
		});
		pane.validate();
	}

	/**
	 * Builds a non-editable pane for the named page; if neither lookup yields a usable URL, the
	 * error is printed and the program exits.
	 */
	private JEditorPane createEditorPane(String ename) {
		ClassLoader cl;
		JEditorPane ed;
		URL url = null;
		String urlname = null;
		ed = new JEditorPane();
		ed.setEditable(false);
		try {
			cl = this.getClass().getClassLoader();
			url = cl.getResource(ename);
			if (url != null) displayURL(url, ed);
			else { // Could not find the file on the class path; try a file URL.
				// For a working directory dir and Help.html, this builds file:dir/Help.html using
				// the platform separator.
				urlname = "file:" + System.getProperty("user.dir") + System.getProperty("file.separator") + ename;
				url = new URL(urlname);
			}
			displayURL(url, ed);
		} catch (Exception e) {
			System.err.println("Couldn't create help URL: " + urlname);
			System.exit(-1);
		}
		return ed;
	}

	/**
	 * A read failure is only logged, so the help window still opens without that page.
	 */
	private void displayURL(URL url, JEditorPane ed1) {
		try {
			ed1.setPage(url);
		} catch (IOException e) { // Attempted to read a nonexistent file.
			System.err.println("Attempted to read a bad URL: " + url);
		}
	}

	public void ShowGui(boolean show) {
		setVisible(show);
	}

}
