import java.util.Date;

// A class to contain each required data type

class gcgen6_tryRec 
{
  // Attributes
  public boolean tailopen;
  public String id;
  public String name;
  public String tocstr;
  public int tailcount;
  public int[] tailidx;
  public String name2;
  public String urlstr;
  public String head;
  public int offset;
  public String urlstr2;
  public String datestr;
  public String altstr;
  public int startx;
  public int elemx;
  public int elemy;
  public int finx;
  public String smonth;
  public String fmonth;
  public int syear;
  public int fyear;
  public int numdays;
  public boolean visible;
  public int headidx;
  public int level;
  public Date startdate;
  public Date findate;
  public int blankboxwidth;
  public int fillboxwidth;
  public int initboxwidth;


  // Methods
  // Constructor
  public gcgen6_tryRec() 
  {
    tailopen = false;
    id = "";
    tocstr = "";
    tailidx = new int[gcgen6_try.MAXLINES];
    tailcount = 0;

    urlstr = "";
    head = null;
    offset = 0;
    urlstr2 = "";
    datestr = "";
    altstr = "";
    startx = 0;
    finx = 0;
    smonth = "";
    fmonth = "";
    syear = 0;
    fyear = 0;
    headidx = -1;
    level = 0;
  }

  // Record processing methods

  public void setxny(int x, int y)
  {
    elemx = x;
    elemy = y;
  }

  
  /**
   * Computes startx and finx as pixel positions in a row of monthly boxes, each boxwidth wide,
   * starting at offsetX with the current month, or with mindate's month when fullview is set and
   * mindate is past. Pass 0 sets startx, pass 1 sets finx; either stays 0 if its date precedes
   * every box.
   */
  public void setStartAndFinishX(Date startDate, Date endDate, int offsetX, int boxwidth, int displaymonths, boolean fullview, Date mindate) 
  {
    int[] month_length = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    String[] monthStr = {"Jan", "Feb", "Mar", "Apr", "May", "Jun","Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    int daysIn = 30;
    Date pDate;
    int i;
    int x;

    int year = 0;
    int m = 0;
    
    Date today = new Date();

    startx = 0;
    finx = 0;
              
    for (int ii = 0; ii < 2; ii++) // Done twice for start and finish
    {        
      if (!fullview || !today.after(mindate))
      {
        if (today.after(startDate))
        {
          // A start date already past is drawn from today instead.
          startDate = today;
        }
        m = today.getMonth();
        year = today.getYear();
      }
      else
      {
        m = mindate.getMonth(); 
        year = mindate.getYear();
      }
      year = year + 1900;
          
        
      for (i = 0; i < displaymonths; i++)
      {
        {
          x = offsetX + i * boxwidth;
          // m is incremented first, so monthStr[m-1] names the month of box i.
          m++;
          pDate = new Date("1 "+monthStr[m-1]+" "+year);
          // m is now the 1-based number of the month of pDate
          // daysIn is the length of box i's month, for the start and the finish alike
          if (m == 2)
          {
            if (((year % 100 == 0) && (year % 400 == 0)) || (year % 4 == 0))
            {
              daysIn = 29;
            }
            else
            {
              daysIn = 28;
            }
          }
          else
          {
            daysIn = month_length[m-1];
          
          }
          if (m == 12)
          {
            m = 0;
            year ++;
          }
          // Every later box whose first day is on or before startDate overwrites startx. With
          // offsetX 10, boxwidth 60, box 2, day 15 of a 30-day month: 10+120+15*60/30 = 160.
          if (ii ==0 && (startDate.after(pDate) || startDate.equals(pDate)))
          {
            startx = x + (startDate.getDate()) * boxwidth / daysIn;
          }
          if (ii == 1 && (endDate.after(pDate) || endDate.equals(pDate)))
          {
            finx = x + (endDate.getDate()) * boxwidth / daysIn;
          }
        }
      }
    }
  }
}
