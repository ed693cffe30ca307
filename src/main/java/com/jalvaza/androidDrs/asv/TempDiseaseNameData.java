/*
 * Holds a single disease name string; the no-argument constructor starts it as an empty string
 * rather than null.
 */
package com.jalvaza.androidDrs.asv;

public class TempDiseaseNameData
{
	private String m_strDiseaseName;
	
	public TempDiseaseNameData(){ this(""); }
	public TempDiseaseNameData(String strDiseaseName){ m_strDiseaseName = strDiseaseName; }

	public void SetDiseaseName(String strDiseaseName){ m_strDiseaseName = strDiseaseName; } 
	public String GetDiseaseName(){ return m_strDiseaseName; }	
}
