/*
 * Exercises the chart applet in-process, with its host in a test double. A host object hands
 * parameters to the applet and records each showDocument call. setUp builds six items whose dates
 * are relative to today. Each test clicks rows, posts old-style action events or paints into an
 * image, then checks the visible row list, open flags, widths and the links shown. Every test gets
 * a fresh host and applet from setUp, so clicks and searches never carry over between tests.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Drives the real applet as its host does: parameters through an AppletStub, links through an
 * AppletContext, mouse events dispatched and button, field and checkbox events posted.
 */
public class gcgen6_tryTest {

  /** The host's part: parameters from a map, a document base, showDocument recorded. */
  static class host implements AppletStub, AppletContext {
    /**
     * A name missing from the map reaches the applet as null from getParameter.
     */
    Map<String, String> params = new HashMap<String, String>();
    /**
     * Each entry is "url target"; tests compare the whole list in call order.
     */
    List<String> shown = new ArrayList<String>();
    public boolean isActive() { return true; }
    public URL getDocumentBase() { return url("http://localhost/chart/page.html"); }
    public URL getCodeBase() { return getDocumentBase(); }
    public String getParameter(String name) { return params.get(name); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) {}
    public AudioClip getAudioClip(URL u) { return null; }
    public Image getImage(URL u) { return null; }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return null; }
    /**
     * The one-argument form records "_self", so it can be told apart from the "_blank" the applet
     * passes in these tests.
     */
    public void showDocument(URL u) { showDocument(u, "_self"); }
    public void showDocument(URL u, String target) { shown.add(u + " " + target); }
    public void showStatus(String status) {}
    public void setStream(String key, InputStream stream) {}
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return null; }
  }

  static final int BASEX = 200;
  /**
   * Read once, so every item date and month count in a run is measured from the same instant.
   */
  static final Date today = new Date();
  host page;
  gcgen6_try applet;

  static URL url(String s) {
    try { return new URL(s); } catch (Exception e) { throw new RuntimeException(e); }
  }

  static String day(int days) {
    // The long literal makes the product long; day(120) adds 10,368,000,000 ms, beyond int range.
    // The US locale keeps month names in English whatever the default locale is.
    return new SimpleDateFormat("MMM d yyyy", Locale.US).format(new Date(today.getTime() + days * 86400000L));
  }

  static String item(int level, String title, int from, int to, String link) {
    // Gives "level;title;from - to;link"; setUp joins these with "|".
    return level + ";" + title + ";" + day(from) + " - " + day(to) + ";" + link;
  }

  /** Whole months from a's month to b's month. */
  static int months(Date a, Date b) {
    // Uses zero-based months, so November to February of the next year is (1)*12 + 1 - 10 = 3.
    return (b.getYear() - a.getYear()) * 12 + b.getMonth() - a.getMonth();
  }

  /**
   * setStub has to come before init, because Applet.getParameter goes through the stub and init
   * reads its parameters through it.
   */
  static gcgen6_try start(host page) {
    gcgen6_try applet = new gcgen6_try();
    applet.setStub(page);
    applet.setSize(800, 400);
    applet.init();
    return applet;
  }

  @Before
  public void setUp() {
    page = new host();
    page.params.put("COPYRIGHT", "(c) Robin Example");
    // Tests treat x below BASEX as the title side (clicks at x 5) and x past it as the bar side
    // (BASEX + 50).
    page.params.put("BASEX", "" + BASEX);
    // 0 Top, 1 Sub, 2 Deep, 3 Deepest, 4 Child, 5 Other; levels drop from 4 to 2 at Child.
    page.params.put("CHARTDATA", item(1, "Top", -70, 60, "top.html") + "|" + item(2, "Sub", 5, 30, "-")
        + "|" + item(3, "Deep", 10, 40, "http://localhost/deep.html")
        + "|" + item(4, "Deepest,Second line", 12, 20, "deepest.html")
        + "|" + item(2, "Child", 20, 50, "child.html") + "|" + item(1, "Other", 30, 120, "other.html"));
    applet = start(page);
  }

  /**
   * Row n counts visible rows from zero; with basey 40 and itemheight 20, row 0 sits at y 60.
   */
  int rowy(int n) { return applet.basey + applet.itemheight * (n + 1); }

  void click(int x, int n) {
    // Sent through dispatchEvent as a one-click button-1 press, so the applet's mouse handling
    // sees it like a real press.
    applet.dispatchEvent(new MouseEvent(applet, MouseEvent.MOUSE_PRESSED, 0, 0, x, rowy(n), 1, false, MouseEvent.BUTTON1));
  }

  void post(java.awt.Component target, Object arg) {
    // The arg mirrors what the AWT passes: a button label, the field text or the checkbox state.
    target.postEvent(new Event(target, Event.ACTION_EVENT, arg));
  }

  /**
   * Copies the list, so a list taken earlier is unaffected by later clicks.
   */
  List<Integer> rows() { return new ArrayList<Integer>(applet.foundidxv); }

  @Test
  public void showsTheChart() {
    assertEquals(6, applet.elemcount);
    // At the start only the two level-1 items are visible.
    assertEquals(Arrays.asList(0, 5), rows());
    // Deepest's parent is Deep; Top has two children, and the second is Child at index 4.
    assertEquals(2, applet.elem[3].headidx);
    assertEquals(2, applet.elem[0].tailcount);
    assertEquals(4, applet.elem[0].tailidx[1]);
    assertEquals("Deepest", applet.elem[3].tocstr);
    assertEquals("Second line", applet.elem[3].altstr);
    assertEquals(url("http://localhost/chart/top.html"), applet.url[0]);
    // A link of "-" leaves no URL for that item.
    assertNull(applet.url[1]);
    assertEquals(url("http://localhost/deep.html"), applet.url[2]);

    page.params.put("COPYRIGHT", "(c) someone else");
    assertEquals(0, start(page).elemcount);
  }

  @Test
  public void opensAFolder() {
    click(5, 0);
    assertEquals(Arrays.asList(0, 1, 4), rows());
    click(5, 1);
    // Opening Sub gives the path Top, Sub, Deep as the row list.
    assertEquals(Arrays.asList(0, 1, 2), rows());
  }

  @Test
  public void closesAFolder() {
    click(5, 0); click(5, 1); click(5, 2);
    assertEquals(Arrays.asList(0, 1, 2, 3), rows());
    // Closing Sub returns to Top's children and also clears the open flag on Deep below it.
    click(5, 1);
    assertEquals(Arrays.asList(0, 1, 4), rows());
    assertFalse(applet.elem[2].tailopen);
    click(5, 1); click(5, 2);
    // Closing Top returns to the first rows and leaves its descendants closed.
    click(5, 0);
    assertEquals(Arrays.asList(0, 5), rows());
    assertFalse(applet.elem[1].tailopen || applet.elem[2].tailopen);
  }

  @Test
  public void followsALink() {
    click(BASEX + 50, 0);
    // Top is still closed, so row 1 is Other here.
    click(BASEX + 50, 1);
    click(5, 0);
    click(BASEX + 50, 0);
    assertEquals(Arrays.asList("http://localhost/chart/top.html _blank", "http://localhost/chart/other.html _blank",
        "http://localhost/chart/top.html _blank"), page.shown);
  }

  @Test
  public void findsItems() {
    // The search matches "Second line" despite the case difference. It opens the path down to
    // Deepest, and a title-side click on that leaf follows its link.
    applet.textbox.setText("SECOND");
    post(applet.searchbutton, "Find");
    assertEquals(Arrays.asList(0, 1, 2, 3), rows());
    click(5, 3);
    assertEquals(Arrays.asList("http://localhost/chart/deepest.html _blank"), page.shown);
    applet.textbox.setText("nothing like it");
    // A search with no match leaves the rows unchanged.
    post(applet.textbox, "nothing like it");
    assertEquals(Arrays.asList(0, 1, 2, 3), rows());
    // After a search with no match, closing a sub-folder still shows its parent.
    post(applet.resetbutton, "Reset");
    click(5, 0); click(5, 1);
    applet.textbox.setText("nothing like it");
    post(applet.textbox, "nothing like it");
    click(5, 1);
    assertEquals(Arrays.asList(0, 1, 4), rows());
  }

  @Test
  public void resets() {
    click(5, 0);
    applet.textbox.setText("deep");
    post(applet.searchbutton, "Find");
    // setState fires no event, so the post that follows delivers the new state.
    applet.fullview.setState(true);
    post(applet.fullview, Boolean.TRUE);
    post(applet.resetbutton, "Reset");
    assertEquals(Arrays.asList(0, 5), rows());
    assertFalse(applet.elem[0].tailopen || applet.fullview.getState());
    assertEquals("", applet.textbox.getText());
    click(5, 0);
    assertEquals(Arrays.asList(0, 1, 4), rows());
  }

  @Test
  public void fullViewStartsAtTheEarliestDate() {
    // mindate comes from Top's start 70 days back, so it lies one or more months before today.
    int months = months(applet.mindate, today), displaymonths = applet.displaymonths, startx = applet.elem[5].startx;
    assertTrue(months > 0);
    applet.fullview.setState(true);
    post(applet.fullview, Boolean.TRUE);
    assertEquals(displaymonths + months, applet.displaymonths);
    // Each month is 60 pixels wide, and Other's bar shifts right by the same width per added
    // month.
    assertEquals(applet.displaymonths * 60, applet.chartwidth);
    assertEquals(startx + months * 60, applet.elem[5].startx);
  }

  @Test
  public void hoverShowsTheBox() {
    // The white fill means only pixels the applet draws can match the highlight colour.
    BufferedImage image = new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB);
    Graphics g = image.getGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, 800, 400);
    applet.dispatchEvent(new MouseEvent(applet, MouseEvent.MOUSE_MOVED, 0, 0, BASEX + 100, rowy(0), 0, false));
    applet.paint(g);
    int highlight = applet.highlightcolor, title = 0, box = 0;
    for (int x = 0; x < 800; x++)
      for (int y = rowy(0) - applet.itemheight / 2; y < rowy(0) + 40; y++)
        if ((image.getRGB(x, y) & 0xffffff) == highlight) {
          // The title region lies left of BASEX on the hovered row; the box region lies to the
          // right and below.
          if (x > 25 && x < BASEX && y <= rowy(0)) title++;
          if (x >= BASEX + 115 && y > rowy(0) + 5) box++;
        }
    assertTrue("highlighted title", title > 0);
    assertTrue("hover box", box > 0);
  }

  @Test
  public void barPositions() {
    Calendar c = Calendar.getInstance();
    c.setTime(today);
    // first is the number of days in today's month.
    int first = c.getActualMaximum(Calendar.DAY_OF_MONTH), k = 0;
    gcgen6_tryRec rec = new gcgen6_tryRec();
    // A start already past is drawn from today, in the first box.
    rec.setStartAndFinishX(new Date(today.getTime() - 10 * 86400000L), today, 10, 60, 6, false, today);
    // On the 15th of a 30-day month this gives 10 + 15*60/30 = 40.
    assertEquals(10 + c.get(Calendar.DAY_OF_MONTH) * 60 / first, rec.startx);
    // Dates in a later month, of another length than this one, land in that month's box.
    c.set(Calendar.DAY_OF_MONTH, 1);
    // Steps month by month until the length differs from this month's; k counts the steps, e.g. 1
    // when going from a 31-day month to a 30-day one.
    do { c.add(Calendar.MONTH, 1); k++; } while (c.getActualMaximum(Calendar.DAY_OF_MONTH) == first);
    c.set(Calendar.DAY_OF_MONTH, 15);
    rec.setStartAndFinishX(c.getTime(), c.getTime(), 10, 60, 6, false, today);
    // With k 1 and a 30-day month: 10 + 60 + 15*60/30 = 100.
    int x = 10 + k * 60 + 15 * 60 / c.getActualMaximum(Calendar.DAY_OF_MONTH);
    assertEquals(x, rec.startx);
    assertEquals(x, rec.finx);
  }

  @Test
  public void parentsAndMonthCount() {
    // Child comes after a drop from level 4 to 2 and is Top's child again.
    assertEquals(0, applet.elem[4].headidx);
    // Months from this one to the last finish, plus one.
    assertEquals(months(today, applet.maxdate) + 2, applet.displaymonths);
  }
}
