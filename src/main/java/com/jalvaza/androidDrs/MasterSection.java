/*
 * Holds lookup data: a static list of ShohouInfo.Nomikata entries with a static load status, and
 * per instance a KusMaster and KensaMaster whose entries are found by an (id, nc) key pair. The
 * instance getters forward to the two masters and return null when a master was set to null.
 * Lookups are linear scans that return the first match, so with duplicate keys later entries are
 * never returned.
 */
package com.jalvaza.androidDrs;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

public class MasterSection
{
	/**
	 * Shared by all instances; only its Unloaded default is set here.
	 */
	public static LoadMasterStatus m_loadMasterStatus = LoadMasterStatus.Unloaded;

	public static List<ShohouInfo.Nomikata> m_nomikata_list;
	/**
	 * Returns the first entry whose m_no_id matches; null when the list was never assigned or
	 * nothing matches.
	 */
	public static ShohouInfo.Nomikata GetNomikata(int no_id)
	{
		if (m_nomikata_list == null) return null;

		int count = m_nomikata_list.size();
		for (int i = 0; i < count; i++)
		{
			ShohouInfo.Nomikata temp = m_nomikata_list.get(i);
			if (no_id == temp.m_no_id)
			{
				return temp;
			}
		}

		return null;
	}

	private KusMaster m_kusMaster;

	public void SetKusMaster(KusMaster kusMaster)
	{
		m_kusMaster = kusMaster;
	}

	public void SetKensaMaster(KensaMaster kensaMaster)
	{
		m_kensaMaster = kensaMaster;
	}

	private KensaMaster m_kensaMaster;

	/**
	 * Both masters start empty; the setters can replace them, and passing null makes the
	 * forwarding getters below return null.
	 */
	public MasterSection()
	{
		m_kusMaster = new KusMaster();
		m_kensaMaster = new KensaMaster();
	}

	public List<KensaMaster.Stdv> GetStdvList()
	{
		if (m_kensaMaster == null) return null;
		return m_kensaMaster.GetStdvList();
	}

	public List<KusMaster.Kus> GetKusList()
	{
		if (m_kusMaster == null) return null;
		return m_kusMaster.GetKusList();
	}

	public KusMaster.Kus GetKus(int first_key, int second_key)
	{
		if (m_kusMaster == null) return null;
		return m_kusMaster.GetKus(first_key, second_key);
	}

	public KensaMaster.Stdv GetStdv(int first_key, int second_key)
	{
		if (m_kensaMaster == null) return null;
		return m_kensaMaster.GetStdv(first_key, second_key);
	}

	/**
	 * True when any Stdv has both this id and this nc, the same pair GetStdv matches; an empty
	 * list or null master gives false.
	 */
	public boolean IsKensa(int id, int nc)
	{
		boolean is_kensa = false;

		List<KensaMaster.Stdv> stdv_list = GetStdvList();
		if ((stdv_list != null) && (stdv_list.size() != 0))
		{
			int stdv_count = stdv_list.size();
			for (int stdv_i = 0; stdv_i < stdv_count; stdv_i++)
			{
				KensaMaster.Stdv item = stdv_list.get(stdv_i);
				int stdv_id = item.GetID();
				int stdv_nc = item.GetNC();
				if ((id == stdv_id) && (nc == stdv_nc))
				{
					is_kensa = true;
					break;
				}
			}
		}
		return is_kensa;
	}

	public enum LoadMasterStatus
	{
		Unloaded,
		Loading,
		Loaded
	}

	/**
	 * Being inner classes, these need an enclosing instance, e.g. masterSection.new KusMaster()
	 * and kusMaster.new Kus(...).
	 */
	public class KusMaster
	{
		public class Kus
		{
			public Kus(int id, int nc, String name, int unitCode, String tn)
			{
				m_id = id;
				m_nc = nc;
				m_name = name;
				m_unitCode = unitCode;
				m_tn = tn;
			}

			public int GetID()
			{
				return m_id;
			}

			public int GetNC()
			{
				return m_nc;
			}

			public String GetName()
			{
				return m_name;
			}

			public int GetUnitCode()
			{
				return m_unitCode;
			}

			public String GetTN()
			{
				return m_tn;
			}

			private int m_id;
			private int m_nc;
			private String m_name;
			private int m_unitCode;

			private String m_tn;
		}

		/**
		 * Insertion order decides which entry GetKus returns when keys repeat.
		 */
		private List<Kus> m_kus_list = new LinkedList<>();

		public List<Kus> GetKusList()
		{
			return m_kus_list;
		}

		public void AddKus(Kus kus)
		{
			m_kus_list.add(kus);
		}

		public Kus GetKus(int id, int nc)
		{
			if (m_kus_list == null) return null;

			Kus target_kus = null;
			int count = m_kus_list.size();
			for (int i = 0; i < count; i++)
			{
				Kus kus = m_kus_list.get(i);
				int temp_id   = kus.GetID();
				int temp_nc = kus.GetNC();
				if ((temp_id == id) && (temp_nc == nc))
				{
					target_kus = kus;
					break;
				}
			}

			return target_kus;
		}
	}

	public class KensaMaster
	{
		public class Stdv
		{
			public Stdv(int id, int nc, String name, String max, String min)
			{
				m_id = id;
				m_nc = nc;
				m_name = name;
				m_max = max;
				m_min = min;
			}

			public int GetID()
			{
				return m_id;
			}

			public int GetNC()
			{
				return m_nc;
			}

			public String GetName()
			{
				return m_name;
			}

			public String GetMax()
			{
				return m_max;
			}

			public String GetMin()
			{
				return m_min;
			}

			/**
			 * Midpoint of the parsed bounds, e.g. max 3.4 and min 1.1 give 2.25, then passed
			 * through roundEpsilon with 1e-07 and rounded to one decimal with ROUND_HALF_UP.
			 * Either bound null gives 0.0.
			 */
			public double GetNormalValue()
			{
				if ((m_max == null) || (m_min == null))
				{
					return 0.0;
				}
				else
				{
					double retval_db = (UI_Global.TryParseStringToDouble(m_max) + UI_Global.TryParseStringToDouble(m_min))/2.0;
					retval_db = UI_Global.Utilities.roundEpsilon(retval_db, 1e-07);
					double rounded = UI_Global.Utilities.round(retval_db, 1, BigDecimal.ROUND_HALF_UP);
					return rounded;
				}
			}

			/**
			 * Takes 10 raised to the power GetPower reports for each bound and keeps the smaller,
			 * e.g. powers -1 and 0 give min(0.1, 1) = 0.1. Either bound null gives 0.1.
			 */
			public double GetInterval()
			{
				if ((m_max == null) || (m_min == null))
				{
					return 0.1;
				}
				else
				{
					int max = UI_Global.Utilities.GetPower(m_max);
					int min = UI_Global.Utilities.GetPower(m_min);
					double interval = Math.min(Math.pow(10, max), Math.pow(10, min));
					return interval;
				}
			}

			private int m_id;
			private int m_nc;
			private String m_name;

			private String m_max;
			private String m_min;
		}

		private List<Stdv> m_stdv_list = new LinkedList<>();

		public List<Stdv> GetStdvList()
		{
			return m_stdv_list;
		}

		public void AddStdv(Stdv stdv)
		{
			m_stdv_list.add(stdv);
		}

		/**
		 * Same first-match (id, nc) scan as KusMaster.GetKus.
		 */
		public Stdv GetStdv(int id, int nc)
		{
			if (m_stdv_list == null) return null;

			Stdv target_item = null;
			int count = m_stdv_list.size();
			for (int i = 0; i < count; i++)
			{
				Stdv temp_item = m_stdv_list.get(i);
				int temp_id   = temp_item.GetID();
				int temp_nc = temp_item.GetNC();
				if ((temp_id == id) && (temp_nc == nc))
				{
					target_item = temp_item;
					break;
				}
			}
			return target_item;
		}
	}
}
