/*
 * The only method returns without touching the list, null or not.
 */
package com.jalvaza.androidDrs;

import java.util.List;

public class SampleTemp01
{

	public static void Add_list_DiseaseNameInfo( List<DiseaseNameInfo> lst)
		{
			if( lst == null )
			{
				return;
			}
			
		}

}
