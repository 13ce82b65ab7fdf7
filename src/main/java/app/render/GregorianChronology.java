/*
 * Implements the Gregorian calendar over DateTime ticks for years 1 to 9999 with a single era.
 * dateToDays turns a date into a count of days since 1 January of year 1, and datePart reverses it
 * by splitting a day count into 400-year, century, four-year and single-year cycles; the year,
 * month and day-of-month getters call datePart with a part code. getInstance creates one shared
 * instance on first use.
 */
package app.render;

public final class GregorianChronology extends CalendarSystem 
{
	public static CalendarSystem instance = null;
	/**
	 * Cumulative days before each month of a common year; index 12 holds the year length, so
	 * days[m] - days[m-1] is the length of month m.
	 */
	public static int[] DAYS_BEFORE_MONTH = {
            0, 31, 59, 90, 120, 151, 181, 212, 243, 273,304, 334,365};
        /* Same for leap years */
        public static int[] DAYS_BEFORE_MONTH_LEAP = {
            0, 31, 60, 91, 121, 152, 182, 213, 244, 274,305, 335,366};

	public int monthsInYear;

        public static  long dateToDays(int year, int month, int day){
            // Years outside 1..9999 and months outside 1..12 are rejected before any table lookup.
            if(year <= 0|| year> 9999 || month <= 0|| month> 12)
                throw new IllegalArgumentException("ArgumentOutOfRange_BadYearMonthDay");
            
            int ans;

            int []days = DAYS_BEFORE_MONTH;

            // Leap when divisible by 4, except centuries not divisible by 400: 2000 is leap, 1900
            // is not.
            if(year%4==0 &&(year %100!=0 || year%400==0)){
                days = DAYS_BEFORE_MONTH_LEAP;
            }

            // The day must fit the month's length from the chosen table, so 29 February passes
            // only in leap years.
            if(day <= 0|| day >days[month]-days[month-1])
                throw new IllegalArgumentException("ArgumentOutOfRange_BadYearMonthDay");
            year--;
            // Counts days in all earlier years: for 2001, year becomes 2000 and 2000*365 + 500 -
            // 20 + 5 = 730485.
            ans = year*365 +year/4- year/100 +year/400;
            // Adds the days of earlier months and the zero-based day, so 1 January of year 1 gives
            // 0.
            ans += days[month-1]+day-1;
            return(long)ans;
        }
	
	// part: 0 = year, 1 = day of year, 2 = month, otherwise day of month
	public static int datePart(long ticks, int part){
            
            // Whole days since the tick origin; any fraction of a day is dropped.
            int e = (int ) (ticks / DateTime.TICKS_PER_DAY);
		
            int year = 1;
		
            // 146097 days make 400 Gregorian years, 36524 a century and 1461 four years.
            int n400 = e / 146097;
            
            e -= n400* 146097;
		
            int n100 = e / 36524;
		
            // The last day of a 400-year cycle divides to 4 centuries; capping at 3 keeps it as
            // day 366 of that cycle's final leap year.
            if(n100==4)n100=3;  
            e -= n100 * 36524;
		
            int n4   = e / 1461; //# of four-year cycles 				
            e -= n4 * 1461;
		
            int n1 = e / 365;
            // Likewise day 1460 of a four-year cycle divides to 4; capped at 3 it becomes
            // zero-based day 365, the 366th day of the leap year.
            if(n1==4)n1 = 3; //last day of a leap year
            // The year total is only returned for part 0, though it is summed for every part below
            // 4.
            if(part < 4){
				
                year += n400*400;
				
                year += n100*100;
				
                year += n4*4;
				
                year += n1; //year number	
				
				
                if(part ==0)return year;
            }
			
            e-=n1*365;
				
			
            if(part==1)return 1+e;
		
            int d = e;  //zero-based day of the year
			
            boolean leapYear = false;
		
            // Leap only in the fourth year of a four-year cycle, and then only if that cycle is
            // not a century's last (n4 of 24) or the century is the fourth of its 400-year cycle
            // (n100 of 3).
            if(n1==3){ 
                if(n4 != 24||n100==3){
                    leapYear = true;
                }
            }
		
            if(leapYear){
				
                int[] days = DAYS_BEFORE_MONTH_LEAP;
				
                // Example, day index 59 of a leap year: m starts at 0, days[1] = 31 is not above
                // 59, days[2] = 60 is, so m is 2 and the day is 59 - 31 + 1 = 29, that is 29
                // February.
                int m = d>>6; //coarse estimate
				
                while(d >= days[m=m+1]); //finds the month
                if(part==2){
					
                    return m;
                }
				
                return(d-days[m-1]+1);
            }
		
            int[] days = DAYS_BEFORE_MONTH;
		
            // Example, day index 59 of a common year: m starts at 1, days[2] = 59 is not above 59,
            // days[3] = 90 is, so m is 3 and the day is 59 - 59 + 1 = 1, that is 1 March.
            int m = d >> 5;
		
            while(d >= days[m = m + 1]);
		
            if(part ==2) return m;
			
            return(d-days[m-1]+1);
		
	}
	
    @Override
    public final int getYear(DateTime time) {
        return datePart(time.getTicks(), 0);
    }
    @Override	
    public final int getMonth(DateTime time) {
        return datePart(time.getTicks(), 2);
    }
    @Override
    public final int getDayOfWeek(DateTime time) {
        // Day 0, 1 January of year 1 and a Monday, maps to 1, so 0 stands for Sunday.
        return (int)((time.getTicks()/DateTime.TICKS_PER_DAY + 1) % 7);
    }	
    @Override
    public final int getDayOfMonth(DateTime time) {
        return datePart(time.getTicks(), 3);
    }
	
	
    public GregorianChronology(int monthsInYear){
        // Accepts 1..12 only; the no-argument constructor uses 12.
        if(monthsInYear<=0||monthsInYear>12)
            throw new IllegalArgumentException("ArgumentOutOfRange_Range");
        else
            this.monthsInYear = monthsInYear;
    }
    public GregorianChronology() {
        monthsInYear=12;
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static CalendarSystem getInstance() {
        if (instance == null) {
            instance = new GregorianChronology();
        }
        return instance;
    }

    @Override
    public final int getMonthsInYear()
    {
        return this.monthsInYear;
    }

    @Override
    public final int getEra(DateTime time) {
        return 1;
    }
	
	
    @Override
    public final DateTime getDateTime(int year, int month, int day, int hour, int minute, int second, int secondFraction, int era) {
        // Era 0 is accepted alongside 1; any other era throws.
        if (era == 0 || era == 1) {
            return new DateTime(year, month, day, hour, minute, second, secondFraction);
        }
        throw new IllegalArgumentException("ArgumentOutOfRange_InvalidEraValue");                    
    }
    @Override
    public final boolean isLeapYear(int year, int era) {
        int y = year;
        if (era != 0 && era != 1) {
            throw new IllegalArgumentException("ArgumentOutOfRange_InvalidEraValue");                    
        }
        // Same 1..9999 range that dateToDays enforces.
        if(y <= 0 || y> 9999) throw new IllegalArgumentException("ArgumentOutOfRange_Range");
        if((y%4==0) && (y%100!=0 || y%400==0))
            return true;
        else return false;
    }
    
    
    @Override
    public final void initialize(){
        initializeCore();
    }
    @Override
    public final int[] getEras() {
        return new int[] {1};	
    }
    
    
    @Override
    public final DateTime getMinDate() {
        return  DateTime.MIN_VALUE;
    }
    @Override
    public final DateTime getMaxDate() {
        return DateTime.MAX_VALUE;
    }


}
