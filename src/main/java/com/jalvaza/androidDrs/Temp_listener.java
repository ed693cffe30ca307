/*
 * Defines the part-change callback and one implementation that forwards each callback to an
 * IShokenView given at construction, doing nothing when that view is null.
 */
package com.jalvaza.androidDrs;

public class Temp_listener 
{
	public static interface IOnShokenPartChangeListener
	{
		void OnShokenPartChange();
	}

	public static class OnShokenPartChangeListener_01
	implements IOnShokenPartChangeListener
	{
		private Temp_inf.IShokenView m_sdv_shoken;
		
		public OnShokenPartChangeListener_01
		(
			Temp_inf.IShokenView sdv_shoken
		)
		{
			m_sdv_shoken = sdv_shoken;
		}
		
		@Override
		public void OnShokenPartChange()
		{
			if (null == m_sdv_shoken)
				return;
			
			m_sdv_shoken.OnShokenPartChange();
		}
	}
}
