/*
 * Rate-limited logging for a fixed set of call sites. Each static Log_message_01_* entry point
 * creates its own TempLogObj_01 on first call and keeps it in a static field, then asks it to log.
 * That object writes its fixed message through DrsLog.i under the tag "error" and counts each
 * write. Each site therefore logs at most its cap (3, or 5 for LoadCvisit) for as long as the
 * static field holds the object; after that, calls return silently.
 */
package com.jalvaza.androidDrs.SD_Helper;

import com.jalvaza.androidDrs.DrsLog;

/**
 * 一時的な用途に使う log
 */
public class TempLogHelper {
    /**
     * 一時ログ obj の base
     */
    public static class TempLogObj_base {
        /**
         * Fixed tag for every message, whatever the instance.
         */
        private static final String STR_TAG = "error";

        private String m_str_log = "";

        /**
         * 何度もログを出力しないように
         */
        private int m_nLog = 0;
        /**
         * Cap on writes; zero or a negative value means Log_message never writes, because the
         * counter starts at 0.
         */
        private int m_nMax = 0;

        //----------

        public TempLogObj_base()
        {
            // Default: empty message, at most one write.
            Init("", 1);
        }
        public TempLogObj_base(String str_log, int nMax)
        {
            Init(str_log, nMax);
        }
        private void Init(String str_log, int nMax)
        {
            m_str_log = str_log;
            m_nMax = nMax;
        }

        //----------

        /**
         * ログに message を出力する (最大 m_nMax 回まで)
         */
        public void Log_message()
        {
            // The counter only grows after a write, so once it reaches the cap it stays there and
            // cannot overflow however often this is called.
            if (m_nLog >= m_nMax)
                return;
            DrsLog.i(STR_TAG, m_str_log);
            m_nLog++;
        }

    }





    /**
     * Thin subclass with no behaviour of its own; it only exposes the base's two-argument
     * constructor.
     */
    public static class TempLogObj_01 extends TempLogObj_base{
        public TempLogObj_01(String str_log, int nMax) {
            super(str_log, nMax);
        }
    }

    /**
     * 一時的なログを表示させる obj
     */
    public static class TempLogObj {
        /**
         * Each field holds the logger for one call site, created lazily; being static, its write
         * count is shared by every caller of that site.
         */
        private static TempLogObj_01 m_log_obj_01_del_fd_view = null;
        private static TempLogObj_01 m_log_obj_01_monshin_temp01 = null;
        private static TempLogObj_01 m_log_obj_01_shoken_list_template_xml_handler_temp01 = null;


        /**
         * ログ obj を取得。(free draw view の削除)
         */
        private static TempLogObj_01 Get_log_obj_01_del_fd_view()
        {
            // Created on first use with a cap of 3, so the first three calls log and the fourth
            // and later ones do nothing.
            if (m_log_obj_01_del_fd_view == null)
                m_log_obj_01_del_fd_view = new TempLogObj_01("Get_log_obj_01_del_fd_view(..)", 3);
            return m_log_obj_01_del_fd_view;
        }

        /**
         * ログ obj を取得。(問診)
         */
        private static TempLogObj_01 Get_log_obj_01_monshin_temp01() {
            if (m_log_obj_01_monshin_temp01 == null)
                m_log_obj_01_monshin_temp01 = new TempLogObj_01("Get_log_obj_01_monshin_temp01(..)", 3);

            return m_log_obj_01_monshin_temp01;
        }

        /**
         * ログ obj を取得。(shoken list template xml handler)
         */
        private static TempLogObj_01 Get_log_obj_01_shoken_list_template_xml_handler_temp01() {
            if (m_log_obj_01_shoken_list_template_xml_handler_temp01 == null)
                m_log_obj_01_shoken_list_template_xml_handler_temp01 = new TempLogObj_01("Get_log_obj_01_shoken_list_template_xml_handler_temp01(..)", 3);

            return m_log_obj_01_shoken_list_template_xml_handler_temp01;
        }




        private static TempLogObj_01 m_log_obj_01_LoadCvisit_temp04 = null;
        private static TempLogObj_01 Get_log_obj_01_LoadCvisit_temp04() {
            // The cap here is 5 instead of 3.
            if (m_log_obj_01_LoadCvisit_temp04 == null)
                m_log_obj_01_LoadCvisit_temp04 = new TempLogObj_01("Get_log_obj_01_LoadCvisit_temp04(..)", 5);
            return m_log_obj_01_LoadCvisit_temp04;
        }

        //----------

        /**
         * free draw view 削除のログを出力
         */
        public static void Log_message_01_del_sd_freedraw_view()
        {
            // Example: calling this four times writes the message three times.
            Get_log_obj_01_del_fd_view().Log_message();
        }

        /**
         * 問診のログを出力
         */
        public static void Log_message_01_monshin_temp01()
        {
            Get_log_obj_01_monshin_temp01().Log_message();
        }

        /**
         * shoken list template xml handler のログを出力
         */
        public static void Log_message_01_shoken_list_template_xml_handler_temp01()
        {
            Get_log_obj_01_shoken_list_template_xml_handler_temp01().Log_message();
        }

        /**
         * LoadCvisit のログを出力
         */
        public static void Log_message_01_LoadCvisit_temp04()
        {
            Get_log_obj_01_LoadCvisit_temp04().Log_message();
        }
    }
}
