/*
 * Converts between a {253}{...} tagged string and a time-frame record with optional yk, sj and rn
 * values plus a trailing comment. ShohouTimeFrame_obj holds the fields and writes them back either
 * in tagged form or as a readable line with Japanese labels.
 * Convert_shohou_name__to__ShohouTimeFrame_obj fills a record from a tagged string, and
 * Convert_str_comment_253__to__str_display chains that parse with the display format. The yk and
 * sj numbers are 1-based indexes into label tables that are built on first use and kept in static
 * fields.
 */
package com.jalvaza.androidDrs.SD_Helper;

import com.jalvaza.androidDrs.UI_Global;

import java.util.Locale;

public class TimeFrameHelper {

  /**************************
   * @category shohou time frame
  **************************/
  //{253}{987654 st=01:23 ft=12:34 yk=02 sj=0b rn=aabb テキストがはいる}
  public static class ShohouTimeFrame_obj {
    /**
     * Leaves every field at its default (zero, false or null) until Set_prop fills it, as the
     * parser below does.
     */
    public ShohouTimeFrame_obj() {
      
    }
    
    public ShohouTimeFrame_obj(
        int start_h
        , int start_m
        , int end_h
        , int end_m
        , boolean b_yk
        , int n_yk
        , boolean b_sj
        , int n_sj
        , boolean b_rn
        , String str_rn
        , String str_comment
    ) {
      Set_prop(
          start_h
          , start_m
          , end_h
          , end_m
          , b_yk
          , n_yk
          , b_sj
          , n_sj
          , b_rn
          , str_rn
          , str_comment
      );
    }
    /**
     * Overwrites all eleven fields at once. Each b_ flag decides whether its n_ or str_ partner is
     * written or shown by the two output methods.
     */
    public void Set_prop(
      int start_h
      , int start_m
      , int end_h
      , int end_m
      , boolean b_yk
      , int n_yk
      , boolean b_sj
      , int n_sj
      , boolean b_rn
      , String str_rn
      , String str_comment
    ) {
      m_start_h = start_h;
      m_start_m = start_m;
      m_end_h = end_h;
      m_end_m = end_m;
      m_b_yk = b_yk;
      m_n_yk = n_yk;
      m_b_sj = b_sj;
      m_n_sj = n_sj;
      m_b_rn = b_rn;
      m_str_rn = str_rn;
      m_str_comment = str_comment;
    }
    public int Get_start_h() {
      return m_start_h;
    }
    public void Set_start_h(int start_h) {
      m_start_h = start_h;
    }
    public int Get_start_m() {
      return m_start_m;
    }
    public void Set_start_m(int start_m) {
      m_start_m = start_m;
    }
    public int Get_end_h() {
      return m_end_h;
    }
    public void Set_end_h(int end_h) {
      m_end_h = end_h;
    }
    public int Get_end_m() {
      return m_end_m;
    }
    public void Set_end_m(int end_m) {
      m_end_m = end_m;
    }
    public boolean Get_b_yk() {
      return m_b_yk;
    }
    public void Set_b_yk(boolean b_yk) {
      m_b_yk = b_yk;
    }
    public int Get_n_yk() {
      return m_n_yk;
    }
    public void Set_n_yk(int n_yk) {
      m_n_yk = n_yk;
    }
    public boolean Get_b_sj() {
      return m_b_sj;
    }
    public void Set_b_sj(boolean b_sj) {
      m_b_sj = b_sj;
    }
    public int Get_n_sj() {
      return m_n_sj;
    }
    public void Set_n_sj(int n_sj) {
      m_n_sj = n_sj;
    }
    public boolean Get_b_rn() {
      return m_b_rn;
    }
    public void Set_b_rn(boolean b_rn) {
      m_b_rn = b_rn;
    }
    public String Get_str_rn() {
      return m_str_rn;
    }
    public void Set_str_rn(String str_rn) {
      m_str_rn = str_rn;
    }
    public String Get_str_comment() {
      return m_str_comment;
    }
    public void Set_str_comment(String str_comment) {
      m_str_comment = str_comment;
    }
    
    /**
     * Always writes st and ft, zero-padded to two digits, and writes yk, sj and rn only when their
     * flags are set, then appends the comment after a space. Start 1:23, end 12:34, yk 2, rn aabb
     * and comment x give {253}{st=01:23 ft=12:34 yk=02 rn=aabb} x, which is the form the parser
     * below reads back.
     */
    public String Make_str_shohou_name__comment_253(String prev_str) {
      String str_st_ft = String.format(Locale.US, "st=%02d:%02d ft=%02d:%02d", m_start_h, m_start_m, m_end_h, m_end_m);
      String str_yk = ShohouTimeFrame_obj.this.m_b_yk == false ? "" : String.format(Locale.US, " yk=%02d", m_n_yk);
      String str_sj = ShohouTimeFrame_obj.this.m_b_sj == false ? "" : String.format(Locale.US, " sj=%02d", m_n_sj);
      String str_rn = ShohouTimeFrame_obj.this.m_b_rn == false ? "" : String.format(Locale.US, " rn=%s", m_str_rn);
      String str_comment = String.format(Locale.US, " %s", m_str_comment);
      String shohou_name_253 = String.format(Locale.US, "{253}{%s%s%s%s}%s"
          , str_st_ft
          , str_yk
          , str_sj
          , str_rn
          , str_comment
      );

      return shohou_name_253;
    }

    /**
     * Each optional part appears only when its flag is set and its text is non-empty. A yk or sj
     * number outside its table maps to "" and stays hidden even when flagged. Times are not
     * padded, so 1:23 to 12:34 reads 開始1時23分  終了12時34分.
     */
    public String Make_str_display__comment_253() {
      String str_display_yk = Convert_n_yk_to_str_display_yk(m_n_yk);
      String str_display_sj = Convert_n_sj_to_str_display_sj(m_n_sj);
      boolean is_yk_null = (m_b_yk == true && str_display_yk != null && !str_display_yk.equals("")) ? false : true;
      boolean is_sj_null = (m_b_sj == true && str_display_sj != null && !str_display_sj.equals("")) ? false : true;
      boolean is_rn_null = (m_b_rn == true && m_str_rn != null && !m_str_rn.equals("")) ? false : true;

      String start_end_string = String.format(Locale.US, "開始%d時%d分  終了%d時%d分", m_start_h, m_start_m, m_end_h, m_end_m);

      String str_yk = "";
      if (!is_yk_null) {
        str_yk = String.format(Locale.US, "  要介護度:" + "%s", str_display_yk);
      }

      String str_sj = "";
      if (!is_sj_null) {
        str_sj = String.format(Locale.US, "  認知症の生活自立度:" + "%s", str_display_sj);
      }

      String str_rn = "";
      if (!is_rn_null) {
        str_rn = String.format(Locale.US, "  部屋:" + "%s", m_str_rn);
      }

      String str_comment = String.format(Locale.US, "  %s", m_str_comment);

      String str_display = String.format(Locale.US, "%s%s%s%s%s"
          , start_end_string
          , str_yk
          , str_sj
          , str_rn
          , str_comment);

      return str_display;
    }

    private int m_start_h;    // 00 ~ 23
    private int m_start_m;    // 00 ~ 59
    private int m_end_h;
    private int m_end_m;

    /**
     * n_yk and n_sj are 1-based table indexes. They are -1 when parsed from a string that lacks
     * the key.
     */
    private boolean m_b_yk;
    private int m_n_yk;

    private boolean m_b_sj;
    private int m_n_sj;

    private boolean m_b_rn;
    private String m_str_rn;

    /**
     * Holds the text after the closing brace; when parsed, it keeps its leading space.
     */
    private String m_str_comment;
  }
  
  /**
   * Reads the tagged form back. Each key is searched from the brace that follows {253}, and its
   * value ends at the next space or at the closing brace, whichever comes first. A missing key
   * yields "", and for yk and sj it yields -1. Returns false only when no target object is given.
   */
  private static boolean Convert_shohou_name__to__ShohouTimeFrame_obj(String shohou_name_str, ShohouTimeFrame_obj time_frame_obj) {
    if (time_frame_obj == null) {
      return false;
    }

    //{253}{987654 st=01:23 ft=12:34 yk=02 sj=0b rn=aabb テキストがはいる}
    int start_idx_tags = shohou_name_str.indexOf("{", shohou_name_str.indexOf("{253}") + "{253}".length());
    // The first } after the tag brace ends the key section, and everything after it becomes the
    // comment.
    int end_idx_tags = shohou_name_str.indexOf("}", start_idx_tags);

    int st_str_idx = shohou_name_str.indexOf("st=", start_idx_tags);
    int st_str_end_idx = shohou_name_str.indexOf(" ", st_str_idx);

    int ft_str_idx = shohou_name_str.indexOf("ft=", start_idx_tags);
    int ft_str_end_idx = shohou_name_str.indexOf(" ", ft_str_idx);

    int yk_str_idx = shohou_name_str.indexOf("yk=", start_idx_tags);
    int yk_str_end_idx = shohou_name_str.indexOf(" ", yk_str_idx);

    int sj_str_idx = shohou_name_str.indexOf("sj=", start_idx_tags);
    int sj_str_end_idx = shohou_name_str.indexOf(" ", sj_str_idx);

    int rn_str_idx = shohou_name_str.indexOf("rn=", start_idx_tags);
    int rn_str_end_idx = shohou_name_str.indexOf(" ", rn_str_idx);

    // Taking the earlier of space and brace matters for the last key. In rn=aabb} x the next space
    // lies past the brace, so the value reads aabb rather than aabb}.
    int st_end_idx = st_str_end_idx < 0 ? end_idx_tags : Math.min(end_idx_tags, st_str_end_idx);
    int ft_end_idx = ft_str_end_idx < 0 ? end_idx_tags : Math.min(end_idx_tags, ft_str_end_idx);
    int yk_end_idx = yk_str_end_idx < 0 ? end_idx_tags : Math.min(end_idx_tags, yk_str_end_idx);
    int sj_end_idx = sj_str_end_idx < 0 ? end_idx_tags : Math.min(end_idx_tags, sj_str_end_idx);
    int rn_end_idx = rn_str_end_idx < 0 ? end_idx_tags : Math.min(end_idx_tags, rn_str_end_idx);

    boolean b_st = st_str_idx < 0 ? false : true;
    boolean b_ft = ft_str_idx < 0 ? false : true;
    boolean b_yk = yk_str_idx < 0 ? false : true;
    boolean b_sj = sj_str_idx < 0 ? false : true;
    boolean b_rn = rn_str_idx < 0 ? false : true;


    String _st_str = b_st == false ? "" : shohou_name_str.substring(st_str_idx + "st=".length(), st_end_idx);
    String _ft_str = b_ft == false ? "" : shohou_name_str.substring(ft_str_idx + "ft=".length(), ft_end_idx);
    String _yk_str = b_yk == false ? "" : shohou_name_str.substring(yk_str_idx + "yk=".length(), yk_end_idx);
    String _sj_str = b_sj == false ? "" : shohou_name_str.substring(sj_str_idx + "sj=".length(), sj_end_idx);
    String _rn_str = b_rn == false ? "" : shohou_name_str.substring(rn_str_idx + "rn=".length(), rn_end_idx);

    int _yk = _yk_str.equals("") ? -1 : UI_Global.TryParseStringToInt(_yk_str);
    int _sj = _sj_str.equals("") ? -1 : UI_Global.TryParseStringToInt(_sj_str);


    //01:23
    int sub_idx = -1;
    // The substring calls here expect st= and ft= to each hold a colon-separated HH:MM value;
    // 01:23 splits into 1 and 23.
    sub_idx = _st_str.indexOf(":");

    String st_hh_str = _st_str.substring(0, sub_idx);
    String st_mm_str = _st_str.substring(sub_idx + 1);
    int st_hh = UI_Global.TryParseStringToInt(st_hh_str);
    int st_mm = UI_Global.TryParseStringToInt(st_mm_str);

    sub_idx = _ft_str.indexOf(":");
    String ft_hh_str = _ft_str.substring(0, sub_idx);
    String ft_mm_str = _ft_str.substring(sub_idx + 1);
    int ft_hh = UI_Global.TryParseStringToInt(ft_hh_str);
    int ft_mm = UI_Global.TryParseStringToInt(ft_mm_str);

    String str_yk = Convert_n_yk_to_str_display_yk(_yk);
    String str_sj = Convert_n_sj_to_str_display_sj(_sj);

    // Each flag records only whether its key was found, not whether its value parsed.
    time_frame_obj.Set_prop(
        st_hh
        , st_mm

        , ft_hh
        , ft_mm

        , b_yk
        , _yk

        , b_sj
        , _sj

        , b_rn
        , _rn_str

        , shohou_name_str.substring(end_idx_tags + 1)
    );
    
    return true;
  }
  
  /**
   * Parses into a fresh object and formats it for display. Returns "" only when the parse reports
   * failure.
   */
  public static String Convert_str_comment_253__to__str_display(String shohou_name_str) {
    ShohouTimeFrame_obj _time_frame_obj = new ShohouTimeFrame_obj();
    boolean convert_success = Convert_shohou_name__to__ShohouTimeFrame_obj(shohou_name_str, _time_frame_obj);
    if (!convert_success) {
      return "";
    }
    
    return _time_frame_obj.Make_str_display__comment_253();
  }

  /**************************
   * @category yk_sj
  **************************/
  
  private static String[] g_arr_str_display_yk;
  private static String[] g_arr_str_display_sj; 

  /**
   * Builds the eight yk labels on the first call and returns the same array afterwards.
   */
  private static String[] Get_arr_str_display_yk() {
    if (g_arr_str_display_yk == null) {
      g_arr_str_display_yk = new String[] {
          "要支援１"
          , "要支援２"
          , "要介護１"
          , "要介護２"
          , "要介護３"
          , "要介護４"
          , "要介護５"
          , "該当なし"
      };
    }
    return g_arr_str_display_yk;
  }

  /**
   * Builds the ten sj labels on the first call and caches them like the yk table.
   */
  private static String[] Get_arr_str_display_sj() {
    if (g_arr_str_display_sj == null) {
      g_arr_str_display_sj = new String[] {
          "I"
          , "II"
          , "IIa"
          , "IIb"
          , "III"
          , "IIIa"
          , "IIIb"
          , "IV"
          , "M"
          , "該当なし"
      };
    }

    return g_arr_str_display_sj;
  }

  /**
   * Maps 1 to the first label and 8 to the last. Zero, the -1 used for a missing key, and anything
   * above 8 give "".
   */
  public static String Convert_n_yk_to_str_display_yk(int n_yk) {
    if (n_yk <= 0) {
      return "";
    }
    // n_yk is 1-based
    int yk_idx = n_yk - 1;

    String[] str_arr_yk = Get_arr_str_display_yk();

    int arr_length = str_arr_yk.length;
    if (yk_idx < 0 || yk_idx >= arr_length) {
      return "";
    }
    
    return str_arr_yk[yk_idx];
  }

  /**
   * Applies the same mapping over the ten sj labels: 1 to 10 are valid and anything else gives "".
   */
  public static String Convert_n_sj_to_str_display_sj(int n_sj) {
    if (n_sj <= 0) {
      return "";
    }
    
    // n_sj is 1-based
    int sj_idx = n_sj - 1;

    String[] str_arr_sj = Get_arr_str_display_sj();

    int arr_length = str_arr_sj.length;
    if (sj_idx < 0 || sj_idx >= arr_length) {
      return "";
    }
    
    return str_arr_sj[sj_idx];
  }

  
}
