/*
 * Draws a collapsible outline of dated tasks beside a month grid, reading both the tasks and all
 * styling from applet parameters. init parses each task into the elem array, links every child to
 * its parent by index, and calls setDisplayMonths, which sets the month span and the chart width.
 * setVisElemv copies the indices of visible items into foundidxv. paint and mouseDown both walk
 * foundidxv in the same order, so row n sits at basey+itemheight*(n+1) in each. A thread repaints
 * every 100 ms, update draws through an offscreen image, and mouseMove records the pointer that
 * paint uses for hover highlighting and a date tooltip.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.TextField;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * All state lives in fields shared by the event handlers, paint and the repaint thread; mouseDown
 * and mouseMove are synchronized, paint and action are not.
 */
public class gcgen6_try extends Applet implements Runnable {
 TextField textbox, textbox2;
 Checkbox fullview;
 Button resetbutton, searchbutton, openallbutton;
 /**
  * Capacity of both elem and url; item i always uses slot i in each.
  */
 final static int MAXLINES = 300;
 /**
  * Items in input order; headidx and tailidx values are indices into this array, and a parent
  * always comes before its children.
  */
 gcgen6_tryRec[] elem=new gcgen6_tryRec[MAXLINES];
 int layoutcount, urlcount;
 String tok0,tok1,tok2,tok3;
 int elemcount=0;
 /**
  * foundstrindex counts search matches plus the ancestors shown with them; any value above zero
  * puts paint and mouseDown into the condensed search view, and Reset sets it back to zero.
  */
 int argselected=-1, foundstrindex;
 double scale=1.0;
 double pixelfactor=2.2;
 Thread thread;
 /**
  * basey is the baseline origin for rows; mousemoved becomes 1 on the first mouse move and nothing
  * shown here sets it back.
  */
 int basex=35, basey=50,prev_x,prev_y, mousemoved, mousex, mousey;
 Image offscreen;
 Dimension offscreensize;
 Graphics offgraphics;
 URL url[]= new URL[MAXLINES];
 /**
  * Integer indices of visible items in ascending order, rebuilt from the visible flags by
  * setVisElemv.
  */
 Vector foundidxv=new Vector(50,10);
 String selhead="",curhead="";
 int headvisible, lastidx;
 boolean baseurlisOK=true;
 Font fm = new Font("Helvetica",Font.PLAIN,(int)(14/scale)), datefm, fm2=new Font("Helvetica",Font.BOLD,(int)(12/scale));
 String msg1="", msg2="", txtfile, keepbuttons,bgimgfile,datestr, targetframe;
 int fontpointsize, itemheight, datefontpointsize, width,txtcolor,highlightcolor,  symbolcolor;
 Hashtable headidxlookup= new Hashtable(101);
 Image bgimg;
 MediaTracker mt = new MediaTracker(this);
 InputStream is;

 /**
  * BASEX is the left edge of the chart grid and also the split for clicks: x below it toggles a
  * branch. BASEY is the y of the separator line under the controls.
  */
 int  BASEX=35, BASEY=45, displaymonths, bgcolor;
 int chartwidth, datesegmentwidth;
 Date mindate, maxdate, today=new Date();
 StringTokenizer st, st2, st3;
 Label dlabel, dlabel2;
 /**
  * Vertical gap between an item's label and its second text line.
  */
 int spacing=15;
 /**
  * Month names for the header, in calendar order, taken from the MONTHS parameter.
  */
 String[] dmonths = new String[12];
 

  /**
   * Each setting falls back to a default when its parameter is absent. Color values are parsed as
   * hexadecimal RGB, so "ff0000" gives pure red. A value that is not a number throws
   * NumberFormatException out of init.
   */
  public void init() {
	int mcount=0;
  	
	String str1,str2,str3;
	 bgcolor=( (str3=getParameter("BGCOLOR")) !=null) ?  Integer.parseInt(str3,16) : Integer.parseInt("ffffff",16);
	 setBackground(new Color(bgcolor));
	 BASEX=( (str1=getParameter("BASEX")) !=null) ?  Integer.parseInt(str1) : 35;
	 BASEY=( (str2=getParameter("BASEY")) !=null) ?  Integer.parseInt(str2) : 45;
	 int adjust=( (str1=getParameter("ADJUSTBUTTONS")) !=null) ?  Integer.parseInt(str1) : 100;
	 
	 datesegmentwidth=((str1=getParameter("DATESEGMENTWIDTH") ) !=null) ?  Integer.parseInt(str1) : 0;
	 symbolcolor=((str1=getParameter("SYMBOLCOLOR") ) !=null) ?  Integer.parseInt(str1,16) : Integer.parseInt("000088",16) ;

	 itemheight=( (str2=getParameter("ITEMHEIGHT")) !=null) ?  Integer.parseInt(str2):24;
	 String mstr=( (str1=getParameter("MONTHS")) !=null) ?  str1:"Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec";
	 // Names after the twelfth are ignored; with fewer than twelve names the remaining slots stay
	 // null.
	 st= new StringTokenizer(mstr,"|");
	 try {
	 		while (st.hasMoreTokens() ) {
	  			dmonths[mcount++]=st.nextToken();
	  			if (mcount==12) break;
	  		}
	  } catch (java.util.NoSuchElementException e3) {}
	
	 txtcolor=((str1=getParameter("TEXTCOLOR") ) !=null) ?  Integer.parseInt(str1,16) : Integer.parseInt("aa6666",16) ;
	 highlightcolor=((str1=getParameter("HIGHLIGHTCOLOR")) !=null) ?  Integer.parseInt(str1, 16) : Integer.parseInt("000088",16);
	 String rowfont=( (str1=getParameter("DOCFONTNAME")) !=null) ?  str1:"Helvetica";
	 String folderfont=( (str1=getParameter("FOLDERFONTNAME")) !=null) ?  str1:"Helvetica";
	 targetframe=( (str1=getParameter("TARGETFRAMENAME")) !=null) ?  str1:"_blank"; 
	 String rowstyle, folderstyle;
	 rowstyle=( (str1=getParameter("DOCFONTSTYLE")) !=null) ?  str1:"bold"; 
	 folderstyle=( (str1=getParameter("FOLDERFONTSTYLE")) !=null) ?  str1:"italic"; 


	 fontpointsize=( (str2=getParameter("FONTPOINTSIZE")) !=null) ?  Integer.parseInt(str2):14; 	
	 datefontpointsize=( (str1=getParameter("DATEFONTPOINTSIZE")) !=null) ?  Integer.parseInt(str1) : 12;

	 String datefontname=( (str1=getParameter("DATEFONTNAME")) !=null) ?  str1:"Helvetica";
	 String datefontstyle=( (str1=getParameter("DATEFONTSTYLE")) !=null) ?  str1:"plain";
	 String labeltxt1=( (str1=getParameter("FullView")) !=null) ?  str1:"FullView";
	 String labeltxt2=( (str1=getParameter("Reset")) !=null) ?  str1:"Reset";
	 String labeltxt3=( (str1=getParameter("Find")) !=null) ?  str1:"Find"; 

	 // The style word maps to a Font constant; any word other than bold, italic or plain gives
	 // bold plus italic.
	 if (datefontstyle.equals("bold") )	datefm = new Font(datefontname,Font.BOLD,datefontpointsize);
	 else if (datefontstyle.equals("italic") )	datefm = new Font(datefontname,Font.ITALIC,datefontpointsize);
	 else if (datefontstyle.equals("plain") )	datefm = new Font(datefontname,Font.PLAIN,datefontpointsize);
	 else datefm = new Font(datefontname,Font.BOLD+Font.ITALIC,datefontpointsize);

	 if (rowstyle.equals("bold") )	fm = new Font(rowfont,Font.BOLD,fontpointsize);
	 else if (rowstyle.equals("italic") )	fm = new Font(rowfont,Font.ITALIC,fontpointsize);
	 else if (rowstyle.equals("plain") )	fm = new Font(rowfont,Font.PLAIN,fontpointsize);
	 else fm = new Font(rowfont,Font.BOLD+Font.ITALIC,fontpointsize);

	 if (folderstyle.equals("bold") )	fm2 = new Font(folderfont,Font.BOLD,fontpointsize);
	 else if (folderstyle.equals("italic") )	fm2 = new Font(folderfont,Font.ITALIC,fontpointsize);
	 else if (folderstyle.equals("plain") )	fm2 = new Font(folderfont,Font.PLAIN,fontpointsize);
	 else fm2 = new Font(folderfont,Font.BOLD+Font.ITALIC,fontpointsize);

	 String my_copyright=getParameter("COPYRIGHT");
 	 getParameter("APPLETHOME");
	 // Controls flow left to right in the strip above BASEY; the chart is drawn below it.
	 setLayout(new FlowLayout(FlowLayout.LEFT));
	dlabel=new Label("    ");
	add(dlabel);
	textbox=new TextField(10);
	add(textbox);
	searchbutton= new Button(labeltxt3);
	add(searchbutton);
	resetbutton= new Button(labeltxt2);
	add(resetbutton);

	dlabel2=new Label("    ");
	add(dlabel2);

	fullview= new Checkbox(labeltxt1);
	fullview.setState(false);
	add(fullview);
	basex=BASEX; basey=BASEY;
	/*CHARTDATA  */
	String itemstr="";
	if (my_copyright.indexOf("Robin Example") >=0)
		itemstr=(( (str1=getParameter("CHARTDATA")) != null) ? str1 : "" );

	// last_level is the previous item's level, last_tailidx the index of the current parent (-1
	// for none), and headhash maps a level to the parent whose children sit at that level.
	int level=0;
	Hashtable headhash= new Hashtable(101);
	int last_level=0,last_tailidx=-1;
	maxdate=today;
	mindate=today;
	// Each "|" token is one item with ";"-separated fields: level, label (optionally "label,second
	// text"), a date range, and a URL.
	st=new StringTokenizer(itemstr,"|");
	try {
	 	while (st.hasMoreTokens() ) {
	  		st2 = new StringTokenizer(st.nextToken(),";"); 
			try {
	  			if (st2.hasMoreTokens() ) {
   					elem[elemcount]= new gcgen6_tryRec();
   					elem[elemcount].level=Integer.parseInt((st2.nextToken().trim()));
   					level=elem[elemcount].level;
   					// Indent grows by one font size per level below the top; for example level 3
   					// with a 14-point font gives 28 pixels.
   					elem[elemcount].offset=(elem[elemcount].level-1)*fontpointsize;
 
   					// A deeper level makes the previous item the parent, stored under the new
   					// level. With levels 1,2,2,3,2, item 1 gets parent 0 and headhash{2:0}. Item 2
   					// keeps parent 0. Item 3 gets parent 2 and headhash{3:2}. Item 4 finds parent
   					// 0 again through headhash.get(2).
   					if ((last_level >0) && ((level >last_level) )  ) {
						 last_tailidx=elemcount-1; 
						 headhash.put(new Integer(level), new Integer(last_tailidx));
					}
   					// Returning to a shallower level recovers that level's parent from headhash; a
   					// level never recorded gives -1, the value for top-level items.
   					if ((last_level >0) && ((level < last_level) ) )  {
						if (headhash.get(new Integer(level)) !=null ) {
		
						 last_tailidx=((Integer)headhash.get(new Integer(level))).intValue() ;
						}
						else last_tailidx=-1;
					}
					elem[elemcount].headidx=last_tailidx;
 		
		     		last_level=level;
   					elem[elemcount].tocstr=st2.nextToken().trim();
   					// The first item's label is always replaced with fixed text, whatever the data
   					// says.
   					if (elemcount==0) elem[elemcount].tocstr="GanttchartGenerator6,Robin Example";
  					// The loop takes tokens in pairs. With "a,b,c", tocstr ends as c and altstr as
  					// b, because the third token's missing partner throws and the exception is
  					// caught. A comma at position 0 is not split.
  					if (elem[elemcount].tocstr.indexOf(',') > 0 ) {
  						st3= new StringTokenizer(elem[elemcount].tocstr,",");
  						try {
  							while (st3.hasMoreTokens() ) { 
						        elem[elemcount].tocstr=st3.nextToken().trim();
      							elem[elemcount].altstr=st3.nextToken().trim(); 

		  					}
		  				} catch (java.util.NoSuchElementException e4) {}
		  			}

				    elem[elemcount].tailcount=0;
   					elem[elemcount].visible=false;
   					elem[elemcount].tailopen=false;
   					// Date tokens are split on whitespace: month, day, year, then one separator
   					// token (index 3, never read), then month, day, year for the finish.
   					StringTokenizer st4= new StringTokenizer(st2.nextToken().trim());
		 
		  			int k=0; 
		  			String[] sttok = new String[10];
					try {
		  				while (st4.hasMoreTokens() ) {
		  					sttok[k++]=st4.nextToken();
		  				}
		  			} catch (java.util.NoSuchElementException e4) {}
		  			 elem[elemcount].syear=Integer.parseInt(sttok[2]);
	  				 elem[elemcount].smonth=sttok[0];
   					 elem[elemcount].fmonth=sttok[4];
   					 elem[elemcount].fyear=Integer.parseInt(sttok[6]);
   					// The tokens are rebuilt as "day month year" so that the Date(String) parser
   					// accepts them; for example, a start of "Jan 5" plus its year becomes "5 Jan"
   					// plus that year.
   					elem[elemcount].startdate=new Date(sttok[1]+" "+sttok[0]+" "+sttok[2]);
   					elem[elemcount].findate=new Date(sttok[5]+" "+sttok[4]+" "+sttok[6]);
					// Both bounds start at today, so the overall range always includes the current
					// date.
					if (elem[elemcount].findate.after(maxdate) ) maxdate=elem[elemcount].findate;
					if (elem[elemcount].startdate.before(mindate) ) mindate=elem[elemcount].startdate;

  					// head is only a marker: null means top level, any non-null value means the
  					// item has a parent.
  					if (elem[elemcount].level==1) elem[elemcount].head=null;
		  			else elem[elemcount].head= "head";
				  	String urlstr2=st2.nextToken().trim();
			  		// last_level already holds this item's level, so only items below level 1 that
			  		// have a parent are added to that parent's tailidx.
			  		if ( (last_level >1) && (last_tailidx >=0) ) elem[last_tailidx].tailidx[elem[last_tailidx].tailcount++]=elemcount ;
				  	
				  	// A one-character URL field means the item has no link. elemcount advances
				  	// only here, so an item whose fields run short throws before this point, and
				  	// its slot is overwritten by the next item.
				  	if (urlstr2.length() ==1) {
				  	 elem[elemcount].urlstr="" ;
				  	   elemcount++;
				  	} else {
				  	     elem[elemcount].urlstr=urlstr2 ; 
				  	     elemcount++;}
				  	   }
		  		 } catch (java.util.NoSuchElementException e4) {} 
	  			
	  		
	  		} /*end of while */ 
	  } catch (java.util.NoSuchElementException e3) {}
	
	// State 1 marks every top-level item visible before the visible list is first built.
	setDisplayMonths(1);


	setVisElemv();
	 // A malformed link leaves only its own item with no URL.
	 for (int kidx=0; kidx < elemcount; kidx++) {
	  try {
	  	if (elem[kidx].urlstr.length() >1) url[kidx]= new URL(getDocumentBase(),elem[kidx].urlstr) ;
	  	else url[kidx]=null;
	  } catch (MalformedURLException e4) { } 
	  }
 }  /* end of init() */

/**
 * Starting from today, or from mindate in full view, the loop counts months by stepping to the
 * first of each next month until maxdate is reached, then adds one. For a start of 15 Mar and a
 * maxdate of 10 May it counts three steps, which plus one gives 4 segments (Mar to Jun). With a
 * 60-pixel segment that makes a 240-pixel chart.
 */
public void  setDisplayMonths(int state) {
  /*state==1 .. first time */
  Date tmpstartdate=(fullview.getState() ? mindate : today);
  String[] monthstr= { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug","Sep","Oct","Nov","Dec" } ;
  int  tmpmonth,tmpyear;
  displaymonths=0;
  while(tmpstartdate.before(maxdate)) {
    displaymonths++;
    // getMonth is zero-based, so adding 1 gives the next month's index into monthstr; 12 wraps to
    // January of the next year.
    tmpmonth=tmpstartdate.getMonth()+1;
    // getYear returns years since 1900, hence the 1900 added next.
    tmpyear=tmpstartdate.getYear(); 
    tmpyear=1900+tmpyear; 
     if (tmpmonth==12) {tmpmonth=0;tmpyear++;}
     String tmpdate="1 "+ monthstr[tmpmonth] + " "+tmpyear;
     tmpstartdate=new Date(tmpdate); 
  } 
  displaymonths++;
  // Zero means the parameter was not given; once set to 60, later calls keep that value.
  if (datesegmentwidth==0) datesegmentwidth=60;  /* set default */
  chartwidth=displaymonths*datesegmentwidth;
  for (int jidx=0; jidx < elemcount; jidx++) {
    
    if (state==1 && elem[jidx].head==null) elem[jidx].visible=true; 
    // paint draws each item's bar between the startx and finx on its record, which are set from
    // this call's grid values and view start.
    elem[jidx].setStartAndFinishX(elem[jidx].startdate, elem[jidx].findate, BASEX, datesegmentwidth, displaymonths,fullview.getState(),mindate);
   }

}


  /**
   * Drawing into an offscreen image and copying it in one call avoids visible clearing on each 100
   * ms repaint. The image is recreated only when the applet size changes; when offscreen is null
   * the size check is skipped.
   */
  public void update(Graphics  g) {
	Dimension dim = size();
	
	if ( offscreen == null || (dim.width!=offscreensize.width) ||  
	(dim.height!=offscreensize.height))  {
	    	offscreen = createImage(dim.width, dim.height);
		    offscreensize = dim;
		    offgraphics = offscreen.getGraphics();
		    }
		    offgraphics.setColor(getBackground());
		    offgraphics.fillRect(0, 0, dim.width, dim.height);
	 	paint(offgraphics);
		g.drawImage(offscreen, 0, 0, null);
		} 
 /**
  * A row is hit when y is within itemheight/2 of its baseline. With basey 45 and itemheight 24,
  * row 0 sits at 69 and takes clicks from y 57 to 81. Only single clicks act.
  */
 public synchronized boolean mouseDown(Event evt, int x, int y) {
int n,itemy, indx,kk,nn;
	if (evt.clickCount==1) { /* single clk */
 		n=0;
 		// In the search view every row is a link, so a click on any row opens its URL and a click
 		// between rows does nothing.
 		if (foundstrindex >0) { /* find was successful */
			for (int i=0; i < foundidxv.size() ; i++) {
 				indx= ((Integer) foundidxv.elementAt(i)).intValue() ;
  				itemy=basey+itemheight*(n+1); 
  				if (evt.y >= itemy-itemheight/2 && evt.y <= itemy+itemheight/2 ) {
  					getAppletContext().showDocument(url[indx],targetframe);
		  			return true;
		  		}
		  		n++;
			}
			return true; 
		}
 		// n counts rows in foundidxv order, the same order paint uses, so the nth visible item
 		// matches the nth drawn row.
 		for (int i=0; i < foundidxv.size() ; i++) {
 			indx= ((Integer) foundidxv.elementAt(i)).intValue() ;
  			itemy=basey+itemheight*(n+1); 
  			if (elem[indx].tailcount >0) {
  				if (!elem[indx].tailopen) { 
  				if (evt.y >= itemy-itemheight/2 && evt.y <= itemy+itemheight/2 ) {
  					// Left of the grid the click toggles the branch; anywhere else on the row it
  					// opens the item's link.
  					if (evt.x < BASEX ) {
						// Opening a top-level item moves the rows back to the initial origin.
						if (elem[indx].head ==null) basey=BASEY; /*TOP */
						 for (int j=0; j <elemcount;  j++) {
						  	 // Every item not already open is hidden, so siblings disappear while
						  	 // ancestors opened earlier stay listed.
						  	 if (!elem[j].tailopen) elem[j].visible=false; } /*hide everything */
						elem[indx].tailopen=true;
						elem[indx].visible=true; /*open this tail */
						for (nn=0; nn< elem[indx].tailcount; nn++) { 
							kk=elem[indx].tailidx[nn];															
							elem[kk].visible=true ;
						
							}
						// The visible list must be rebuilt after visibility changes, or paint and
						// later clicks would still use the old rows.
						setVisElemv();
						return true; 
					}
					else getAppletContext().showDocument(url[indx],targetframe);
					 return true;
					}
					n++;
				}
				else if (elem[indx].tailopen) {
				
  				if (evt.y >= itemy-itemheight/2 && evt.y <= itemy+itemheight/2 ) {
					if (evt.x < BASEX ) {
				 	  	elem[indx].tailopen=false;
  						if (elem[indx].head ==null) {
							for (kk=0; kk< elemcount; kk++) { 							
								if ((elem[kk].head==null)  )  elem[kk].visible=true ; }
  						} else { /* show all siblings */
  							int tmpheadidx=elem[indx].headidx;
							for (nn=0; nn< elem[tmpheadidx].tailcount; nn++) { 
								kk=elem[tmpheadidx].tailidx[nn];															
								elem[kk].visible=true ;
								}
  						} /* hide all children */
  					 	// Children are hidden, and any open child is closed recursively so its
  					 	// descendants are hidden too.
  					 	for (nn=0; nn< elem[indx].tailcount; nn++) { 
							kk=elem[indx].tailidx[nn];															
								elem[kk].visible=false ;
								if (   (elem[kk].tailcount >0)
									&&  ( elem[kk].tailopen)  ) {		
									elem[kk].tailopen=false;
									closetails(kk);
								}
							} /* hide all grandchildren */
						setVisElemv();
						return true; 
				
  					}
					else getAppletContext().showDocument(url[indx],targetframe);
					 return true;
				}
				n++;
				}
			}
  			else { 
  				// A leaf row opens its link wherever it is clicked.
  				if (evt.y >= itemy-itemheight/2 && evt.y <= itemy+itemheight/2 ) {
  					getAppletContext().showDocument(url[indx],targetframe);
  					return true;
  				}
  				n++;
  			}
  			
  		}
  		return true;
  	}
  	return true;
  }
 
  /**
   * Depth-first: hides each child of the given item and recurses into children that are open,
   * clearing their open flag; recursion depth equals the nesting below that item.
   */
  public void closetails(int grandparent) {
  	int nn, kk;
  	for (nn=0; nn< elem[grandparent].tailcount; nn++) { 															
   			kk=elem[grandparent].tailidx[nn];												
			elem[kk].visible=false ;
			if (  (elem[kk].tailcount >0)
				&&  (elem[kk].tailopen)  )  {						
				elem[kk].tailopen=false;
				closetails(kk) ;
			}
		}
		return;
  } 
  
  public boolean action(Event  evt, Object arg) {
	
	// Toggling full view moves the grid start between today and mindate; visibility is unchanged
	// because state 0 skips the top-level reset.
	if (evt.target == fullview) {
	 setDisplayMonths(0); /* 0 implies full view was toggled */
	 return true;
	}

    // Matching is a case-insensitive substring test on the label and second text joined together,
    // so a query can also match across the join.
    if ((evt.target == textbox) | (evt.target==searchbutton)) {
         String arg1=(textbox.getText()).toLowerCase();
         foundstrindex=0;
         for (int k=0;  k<elemcount; k++) {
         		elem[k].visible=false;
         		String tocstr=elem[k].tocstr.toLowerCase()+elem[k].altstr.toLowerCase();
         		if (arg1 != null && tocstr.indexOf(arg1,0) >=0) { 
					// Each match also shows its ancestor chain, and each ancestor adds to
					// foundstrindex as well.
					if (elem[k].head !=null) { setAllHeadsVisible(k); }
					elem[k].visible=true;
         			foundstrindex++;
         		}
          }
          	// With no match the previous visibility list is left in place, and its items, already
          	// marked hidden, are marked visible again.
          	if (foundstrindex >0 ) { 
          		argselected=1; 
          		setVisElemv(); 
          } 
          else   {
                for (int i=0; i < foundidxv.size() ; i++) elem[((Integer) foundidxv.elementAt(i)).intValue()].visible=true;
                return true; 
          }
          return true; 
    }
    // Reset restores the startup view: no search, grid from today, all branches closed, and only
    // top-level items listed.
    if (evt.target == resetbutton ) {
                argselected=-1; scale=1.0; 
                foundstrindex=0;  
		if (foundidxv!=null) {foundidxv.removeAllElements();}
                basex=35; fullview.setState(false);
                setDisplayMonths(1); /* 1 implies startup */
                for (int k=0;  k<elemcount; k++) {
                	elem[k].visible=false;
                	elem[k].tailopen=false;
                }
                textbox.setText(""); basex=BASEX; basey=BASEY; 
                for (int k=0;  k<elemcount; k++) {
                	if (elem[k].head==null) elem[k].visible=true;
                } /*undo visible  */
         		setVisElemv();
         		
                return true;
    }
   
   return false;
   }

  /**
   * Indices are added in ascending order, so each child follows its parent, matching the input
   * order.
   */
  public void setVisElemv() {
  	if (foundidxv!=null) {foundidxv.removeAllElements();}
  	for (int k=0;  k<elemcount; k++) {
  		  if  (elem[k].visible)   foundidxv.addElement(  (new Integer(k))   );
  	}
  	return ;
  }  
  /**
   * Walks headidx upward, recursing while the parent itself has a parent, and marks each ancestor
   * visible; the return value is always 0.
   */
  public int  setAllHeadsVisible(int indx) {
  /* make all ancestors of indx visible */ 
  			int heads_head=elem[indx].headidx;
   			if (elem[heads_head].head !=null) setAllHeadsVisible(heads_head);
   			elem[heads_head].visible=true;
  			foundstrindex++; 
		return 0;
  }
 
 
 /**
  * Draws one "|Mon year" label per segment starting at the grid's start month, then a closing "|"
  * at the right edge. With 4 segments from Mar, labels go at BASEX, +60, +120 and +180, and the
  * final bar at +240.
  */
 public void drawDatestr(Graphics g, int yy) {
 	int sdays;
	Date tmpdate=(fullview.getState() ? mindate : today);
  	int tmpmonth=tmpdate.getMonth(); 
	int tmpyear=tmpdate.getYear();
	// Same year mapping as in setDisplayMonths: years since 1900.
	tmpyear =1900+tmpyear;
  
 	for (sdays=0; sdays  < displaymonths ; sdays++) { 
 		String tmpstr="|"+dmonths[tmpmonth++]+" "+tmpyear;
 		g.drawString(tmpstr, BASEX+(sdays*datesegmentwidth), yy);
 		if (tmpmonth==12) {tmpmonth=0;tmpyear++;}
 	}
 	g.drawString("|", BASEX+(sdays*datesegmentwidth), yy); 
  	return;
  }

  /**
   * The search view places labels by leftshiftx and omits the expand symbols; the outline view
   * draws a triangle or box per row. Both draw a chart box and a gray bar for each row. yy, the
   * box height, is 1.7 times the date font size: 20 for a 12-point font.
   */
  public void paint(Graphics g){
 	int n=0,kk,itemy,indx, offset,leftshiftx=20;
	int yy=(int)(datefontpointsize*1.7);
 	int hx, hy;  String tmpstr="";
	g.setColor(new Color(symbolcolor));
   	g.drawLine( 0,BASEY, bounds().width, BASEY); /*separator  line */
   	int  found_indx=-1,found_itemy=0;
 	g.setColor(new Color(txtcolor));
  	kk=0;
 	if (foundstrindex >0 ) { /* condensed view */
 		for (int i=0; i < foundidxv.size() ; i++) {
  			itemy=basey+itemheight*(n+1); 
  			if (itemy > bounds().height   ) break;
  			
 			  	kk=((Integer) foundidxv.elementAt(i)).intValue() ;
				leftshiftx=elem[kk].offset-20;
		  	  	// A row too close to the separator is skipped but still uses up its row number,
		  	  	// keeping row positions the same as in mouseDown's counting.
		  	  	if (itemy-2*fontpointsize <BASEY)  { kk++; n++; continue;} 
				else  if (mousemoved==1
  	 				   &&   mousey >= itemy-itemheight/2
  					   &&	  mousey <= itemy+itemheight/2 )  {
		  	  			 found_indx=kk;
  			    		 found_itemy=itemy;
  	  					g.setColor(new Color(highlightcolor));
  	  					if (elem[kk].tailcount >0) {
  	  					 	g.setFont(fm2);
		  					g.drawString( elem[kk].tocstr.trim(),  (leftshiftx+(int)(2.3*fontpointsize)),itemy);
							if (elem[kk].altstr.length() >0)
		  					 		g.drawString( elem[kk].altstr.trim(), (leftshiftx+(int)(2.3*fontpointsize)),itemy+spacing);
		  					 // The outlined box spans the whole chart width; the gray bar fills
		  					 // the item's own date range inside it.
		  					 g.drawRect(BASEX, itemy-(int)(15/scale), chartwidth,  yy  );
		  					g.setColor(Color.gray);
		                	 g.fillRect(elem[kk].startx, itemy-(int)(12/scale), elem[kk].finx-elem[kk].startx,  yy-5);
		                	g.setFont(datefm);
		                	// Each row repeats the month header 20 pixels above its baseline.
		                	drawDatestr(g,   itemy-20);
		                	drawLimitDates(g,kk,itemy);
		                	n++; kk++;continue;
  	  					} 
  	  					 	else {
  	  					 	  	g.setFont(fm);
		  					g.drawString( elem[kk].tocstr.trim(),  (leftshiftx+(int)(2.3*fontpointsize)),itemy);
							if (elem[kk].altstr.length() >0)
		  					 	g.drawString( elem[kk].altstr.trim(),  (leftshiftx+(int)(2.3*fontpointsize)),itemy+spacing);
		  					g.drawRect(BASEX, itemy-(int)(15/scale), chartwidth,  yy  );
						 	g.setColor(Color.gray);
	                	 	g.fillRect(elem[kk].startx, itemy-(int)(12/scale), elem[kk].finx-elem[kk].startx,  yy-5);
	                	 	g.setFont(datefm);  drawDatestr(g,   itemy-20);
	                	 	drawLimitDates(g,kk,itemy);
	                	 	n++;kk++;continue;
	                   	}
  					
  	      			} else {
  					 	g.setColor(new Color(txtcolor));
                			if (elem[kk].tailcount >0) {
                				g.setFont(fm2);
                				g.drawString( elem[kk].tocstr.trim(),  (leftshiftx+(int)(2.3*fontpointsize)),itemy);
								if (elem[kk].altstr.length() >0)
                					g.drawString( elem[kk].altstr.trim(), (leftshiftx+(int)(2.3*fontpointsize)),itemy+spacing);
                							g.drawRect(BASEX, itemy-(int)(15/scale), chartwidth,  yy  );
								g.setColor(Color.gray);
	                	 		g.fillRect(elem[kk].startx, itemy-(int)(12/scale), elem[kk].finx-elem[kk].startx,  yy-5);
	                	 		g.setFont(datefm); drawDatestr(g,   itemy-20);
	                	 		drawLimitDates(g,kk,itemy);
                		 		n++;kk++;continue; }
  	  					 else {
  	  					 	g.setFont(fm);
		  					g.drawString( elem[kk].tocstr.trim(),  (leftshiftx+(int)(2.3*fontpointsize)),itemy);
							if (elem[kk].altstr.length() >0)
   					 		 	g.drawString( elem[kk].altstr.trim(), (leftshiftx+(int)(2.3*fontpointsize)),itemy+spacing);
   					 		 	g.drawRect(BASEX, itemy-(int)(15/scale), chartwidth,  yy  );
								g.setColor(Color.gray);
	                	 	  	g.fillRect(elem[kk].startx, itemy-(int)(12/scale), elem[kk].finx-elem[kk].startx,  yy-5);
	                	 	  	g.setFont(datefm);  drawDatestr(g,   itemy-20);
	                	 	  	drawLimitDates(g,kk,itemy);
   					 		  	n++; kk++;continue; 
      					}
  				}

 		}
       
          kk++;
 	}    
  	else { /* complete display */
  		  	for (int i=0; i < foundidxv.size() ; i++) {
  			
 		indx = ((Integer) foundidxv.elementAt(i)).intValue() ;
  			itemy=basey+itemheight*(n+1); 
  			if (itemy > bounds().height   ) break;
  			offset=elem[indx].offset;
  			boolean hilite=false;
  			if (mousemoved==1
  	 				   &&   mousey >= itemy-itemheight/2
  					   &&	  mousey <= itemy+itemheight/2 )  { 
  				found_indx=indx;found_itemy=itemy;
  				hilite=true;
  			}
  			 // An open branch gets a down triangle and a closed one a right triangle; a leaf gets
  			 // a small box, half a font size wide.
  			 g.setColor(new Color(symbolcolor));
  			 	if (elem[indx].tailcount >0) { 
                		if (elem[indx].tailopen)	drawOpentria(g,itemy, offset); 
                		else drawClosetria(g, itemy, offset);
                			g.setFont(fm2);
                		}
                	else { g.setFont(fm); 	g.setColor(new Color(symbolcolor));
                	g.drawRect(15+offset,  itemy-fontpointsize*8/10, fontpointsize/2, fontpointsize*8/10);}
                	if  (hilite) 
  	  							g.setColor(new Color(highlightcolor));
  	  						else  			        	g.setColor(new Color(txtcolor));
  					g.drawString( elem[indx].tocstr.trim(),  (15+offset+fontpointsize), itemy);
					if (elem[indx].altstr.length() >0)
  					 	g.drawString( elem[indx].altstr.trim(),  (15+offset+fontpointsize), itemy+spacing);
  						g.drawRect(BASEX, itemy-(int)(15/scale), chartwidth,  yy  );
						g.setColor(Color.gray);
                		g.fillRect(elem[indx].startx, itemy-(int)(12/scale), elem[indx].finx-elem[indx].startx, yy-5);
                		g.setFont(datefm);
                		drawDatestr(g,itemy-20);
                		drawLimitDates(g,indx,itemy);
  	 		n++;
  		}
  	}  
  
  	// The tooltip appears only when a row is under the pointer and the pointer is not far left of
  	// the grid. Its box is as wide as the label or the two date strings together, whichever is
  	// wider: widths of 80 and 70 against a label of 120 give 150.
  	if (found_indx >=0 && mousex+15 > BASEX) {
  			hy=found_itemy;
  			hx=mousex+15;
  			// getDate is the day of the month; the months and years come from the tokens stored at
  			// parse time.
  			tmpstr= elem[found_indx].smonth+" "+ elem[found_indx].startdate.getDate() +", "+elem[found_indx].syear+"-";
  		String tmpstr2= elem[found_indx].fmonth+" "+ elem[found_indx].findate.getDate() +", "+elem[found_indx].fyear;

		int tmpstr_width=g.getFontMetrics(datefm).stringWidth(tmpstr);
		int tmpstr2_width=g.getFontMetrics(datefm).stringWidth(tmpstr2);
		int desirablestr_width=g.getFontMetrics(datefm).stringWidth(elem[found_indx].tocstr);
		
		desirablestr_width= ((tmpstr_width+tmpstr2_width > desirablestr_width)   ? (tmpstr_width+tmpstr2_width)  : desirablestr_width      );
  	
  		g.setColor(new Color(bgcolor));
  		g.fillRect(mousex+10, hy+3, desirablestr_width+10, 2*datefontpointsize+10); 
  		g.setColor(new Color(highlightcolor));
  		g.drawString(elem[found_indx].tocstr, hx, hy+15);
  		g.drawString(tmpstr, hx,datefontpointsize+hy+17);
  		g.drawString(tmpstr2, hx+tmpstr_width,datefontpointsize+hy+17);
 	}
  }
 
  /**
   * Writes day numbers in white inside the ends of the bar. The start shows the view's start day
   * when the item began earlier than that day. The finish is right-aligned using the width
   * measured in the current font, which callers have set to datefm.
   */
  public void drawLimitDates(Graphics g, int kk, int itemy) {
  int astr_width= g.getFontMetrics( g.getFont() ).stringWidth( "" + elem[kk].findate.getDate() );
  g.setColor( Color.white );
  Date currentdate=(fullview.getState() ? mindate : today);
	if ( (currentdate.after(elem[kk].startdate)  ) ) 
  g.drawString( "" + currentdate.getDate() , elem[kk].startx, itemy-2 );
  	else g.drawString( "" + elem[kk].startdate.getDate() , elem[kk].startx, itemy-2 );
  g.drawString( "" + elem[kk].findate.getDate() , elem[kk].finx-astr_width, itemy-2 );
  return;
  }
  
 	
  public int getOffset(int kk) { return elem[kk].level*5;}

 /**
  * A down-pointing triangle 0.7 font sizes wide with its tip on the baseline; the fourth point
  * repeats the first to close the shape. With a 14-point font, x runs from 13 to 22 and the tip is
  * at 17, both shifted right by startx.
  */
 public void drawOpentria(Graphics g,int yy,int startx) {
  /*triangle  */
  int[] xx=new int[4];
  int[] yyy=new int[4];
  xx[0]=13+startx;xx[1]=13+(int)(fontpointsize*0.7)+startx;xx[2]=13+(int)(0.7*fontpointsize/2)+startx;xx[3]=13+startx;
  yyy[0]=yy-(int)(fontpointsize*0.7); yyy[1]=yy-(int)(fontpointsize*0.7); yyy[2]=yy; yyy[3]=yy-(int)(fontpointsize*0.7);
   g.fillPolygon(xx,yyy,4);
  }

 /**
  * A right-pointing triangle 0.9 font sizes tall whose tip sits half-way down, 0.6 font sizes to
  * the right.
  */
 public void drawClosetria(Graphics g,int yy, int startx) {
  int[] xx=new int[4];
  int[] yyy=new int[4];
  xx[0]=15+startx;xx[1]=15+startx;xx[2]=15+(int)(0.6*fontpointsize)+startx;xx[3]=15+startx;
  yyy[0]=yy-(int)(0.9*fontpointsize); yyy[1]=yy; yyy[2]=yy-(int)(0.9*fontpointsize/2); yyy[3]=yy-(int)(0.9*fontpointsize);
  g.fillPolygon(xx,yyy,4);
 }


/**
 * Each start creates a fresh repaint thread; stop clears the field so the next start can create
 * another.
 */
public void start(){
     thread = new Thread(this);    
     thread.start(); 
} 

/**
 * Repainting every 100 ms is what shows hover changes, because mouseMove only records the
 * position.
 */
public void run() 
	{ 
    while(true) 
	{ 
	try 
	{ 
      Thread.currentThread().sleep(100);
	} 
       catch(InterruptedException  e)   {}
    repaint(); 
     } 
  }
   /**
    * Stores the pointer for paint's highlight and tooltip; nothing is redrawn here.
    */
   public synchronized boolean mouseMove(Event evt, int x, int y) {
   	mousemoved=1; mousex=x; mousey=y ;
    return true; 
   }
  
  public void stop() { if(thread != null) {thread.stop();  	thread = null;}}
   }
