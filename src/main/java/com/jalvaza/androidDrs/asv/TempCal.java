/*
 * Numeric helpers that produce evenly spaced values between a minimum and a maximum. PickInterval
 * maps the span to a step taken from a ladder of 1 and 5 times powers of ten. GetNearestUp and
 * GetNearestDown snap the ends outward to multiples of that step, and the four-argument AddTemp2
 * then lists every step from the lower end to the upper end. AddTemp1 instead uses a power-of-ten
 * step from CalTemp2 together with the decimal rounding helpers.
 */
package com.jalvaza.androidDrs.asv;

import com.jalvaza.androidDrs.UI_Global;

import java.util.ArrayList;

public class TempCal
{
	
	/*
		Example:
		
		if x = 43,675
		CalTemp2( x ) = 4
		
		if x = 0.007
		CalTemp2( x ) = -2
	*/
	public static int CalTemp2( double x )
	{   
		// Magnitudes under 0.001 return the sentinel -100, which AddTemp1 treats as nothing to
		// add.
		if( Math.abs( x ) < 0.001 )
		{   
			return -100;
		}
		
		double y = Math.log10( Math.abs( x ) );
		// The int cast truncates toward zero, so the logarithm of 0.007 (about -2.15) becomes -2,
		// not -3.
		return (int) y;
	}

	
	public static boolean AddTemp1
	(
		double max,
		double min,
		ArrayList<Double> ptrDouble
	)
	{   
		if( ptrDouble == null){ return false; }
		
		double d = max - min;
		int k = CalTemp2( d );
		if( k == -100 ){ return true; }
		
		// A negative power is used as the decimal place to round at, so a step of 10 (k = 1)
		// rounds to tens.
		int display = -k;
		d = Math.pow(10.0, k);
		double max_round = TempCal.RoundDown( max, display );
		double min_round = TempCal.RoundUp( min, display );
		// Counts the whole steps between the rounded ends. The values added start from the
		// unrounded min, so the first one is min plus one step.
		final int num_point = (int) ( ( max_round - min_round ) / d );
		
		for( int i = 0; i < num_point; i++ )
		{   
			double item = min + ( i + 1 ) * d;
			ptrDouble.add( item );
		}
		
		return true;
	}
	
	
	public static boolean AddTemp2
	(
		double max, double min, ArrayList<Double> ptrDouble
	)
	{   
		if( ptrDouble == null){ return false; }
		
		// For example, with max 37 and min 12 the span of 25 picks a step of 5, the ends snap to
		// 40 and 10, and the list receives 10, 15, ... up to 40.
		double grid = PickInterval( max, min );
		
		double max_round = GetNearestUp( max, grid );
		double min_round = GetNearestDown( min, grid );
		
		return AddTemp2( max_round, min_round, grid, ptrDouble );
	}
	
	
	public static boolean AddTemp2
	(
		double max_round, 
		double min_round, 
		double grid,
		ArrayList<Double> ptrDouble

	)
	{   
		// A zero step would never advance the loop, so the two ends are added as they are.
		// PickInterval returns 0 only for a zero span.
		if( grid == 0 )
		{   
			ptrDouble.add( max_round );
			ptrDouble.add( min_round );
			return true;
		}
		
		// small tolerance so that max_round itself is included despite rounding errors
		for( double d = min_round; d <= max_round + 1.1920928955078125e-07; d 
				+= grid )
		{   
			ptrDouble.add( d );
		}
		
		return true;
	}

	
	public static double PickInterval( double max, double min )
	{   
		return PickInterval( max - min );
	}
	
	/**
	 * A span above 1 and up to 5 gives a step of 0.5, a span above 5 and up to 10 gives 1, and a
	 * span above 10 and up to 50 gives 5. The sign of the span is ignored.
	 */
	public static double PickInterval( double diff )
	{   
		if( diff == 0 )
		{   
			return 0;
		}
		
		if( diff < 0 )
		{   
			diff *= -1;
		}
		
		// Below 1e-4 the step stays at 1e-5 however small the span.
		if( diff < 1e-4 )
		{   
			return 1e-5;
		}
		else if( diff <= 5e-4 )
		{   
			return 5e-5;
		}
		else if( diff <= 1e-3 )
		{   
			return 1e-4;
		}
		else if( diff <= 5e-3 )
		{   
			return 5e-4;
		}
		else if( diff <= 1e-2 )
		{   
			return 1e-3;
		}
		else if( diff <= 5e-2 )
		{   
			return 5e-3;
		}
		else if( diff <= 1e-1 )
		{   
			return 1e-2;
		}
		else if( diff <= 5e-1 )
		{   
			return 5e-2;
		}
		else if( diff <= 1 )
		{   
			return 1e-1;
		}
		else if( diff <= 5 )
		{   
			return 5e-1;
		}
		else if( diff <= 10 )
		{   
			return 1;
		}
		else if( diff <= 50 )
		{   
			return 5;
		}
		else if( diff <= 100 )
		{   
			return 10;
		}
		else if( diff <= 500 )
		{   
			return 50;
		}
		else if( diff <= 1000 )
		{   
			return 100;
		}
		else if( diff <= 5000 )
		{   
			return 500;
		}
		else if( diff <= 10000 )
		{   
			return 1000;
		}
		else if( diff <= 50000 )
		{   
			return 5000;
		}
		else
		{   
			// Above 50000 the step is ten raised to the truncated log of the span, so 80000 gives
			// 10000 and 200000 gives 100000.
			double dxx = Math.pow(10.0, (int) Math.log10( diff ) + 0);
			return dxx;
		}
	}
	
	
	
	public static double GetNearestUp( double x, double grid )
	{   
		if (grid == 0) {
			return x;
		}
		
		// Divides by the step, rounds up to a whole number and multiplies back, so 37 with a step
		// of 5 gives 40.
		return UI_Global.Utilities.roundEpsilon(RoundUp( x / grid, 0 ) * grid);
	}

	
	public static double GetNearestDown( double x, double grid )
	{   
		if (grid == 0) {
			return x;
		}
		return UI_Global.Utilities.roundEpsilon(RoundDown( x / grid, 0 ) * grid);
	}
	
	
	
	public static double Round( double xxx, int n )
	{   
		// Rounds half up at n decimal places; a negative n rounds to tens, hundreds and so on.
		return Math.floor(xxx * Math.pow(10,n) + 0.5) / Math.pow(10,n);
	}

	
	public static double RoundUp( double xxx, int n )
	{   
		return Math.ceil(xxx * Math.pow(10,n)) / Math.pow(10,n);
	}
	
	 
	public static double RoundDown( double xxx, int n )
	{   
		return Math.floor(xxx * Math.pow(10,n)) / Math.pow(10,n);
	}
	
}
