/*
 * Holds the helpers and small widgets that link SD_TestResultView entry fields to their editing
 * dialog and to each other. TestResultView_Helper collects every SD_TestResultView under a given
 * view through SDV_Helper.SDV_ViewTree_Helper, then refreshes, saves or validates each one. Its
 * DoUpdate methods copy the time, value and id fields of an SD_TR_View_2 or SD_TR_View_3 into a
 * target result view, then refresh every result view under that target's root. The edit-text and
 * focus-listener classes pass their events to an SD_TestResultView given through a setter, and
 * ignore events until one is set. TitleTextView opens, on a single tap, an AlertDialog holding
 * DialogView_TR_View_2, whose OK handler checks the SD_TR_View_2 input and then applies it, asks
 * for confirmation first, or keeps the dialog open.
 */
package com.jalvaza.androidDrs.SD_Helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvaza.androidDrs.KarteSheet;
import com.jalvaza.androidDrs.KensaKekka;
import com.jalvaza.androidDrs.SDV_Helper;
import com.jalvaza.androidDrs.SD_ComehView;
import com.jalvaza.androidDrs.SD_TR_View_2;
import com.jalvaza.androidDrs.SD_TR_View_3;
import com.jalvaza.androidDrs.SD_TestResultView;
import com.jalvaza.androidDrs.UI_Global;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * ==================================================
 * sub class, nested class
 * and some helper methods
 * -------------------------
 * TestResultView
 * -------------------------
 * TitleTextView
 * TimeEditText
 * ValueEditText
 * UnitTextView
 * -------------------------
 * Value_OnFocusChangeListener
 * Time_OnFocusChangeListener
 * ==================================================
 */
public class SDV_TR_Sub {

    /** ==================================================
     * TestResultView
     * view hierarchy 内のTestResultViewをまとめて扱うhelper
     */
    public static class TestResultView_Helper {
        public TestResultView_Helper() {}

        /**
         * Refreshes every result view that shares a root with trv, trv itself included, by
         * searching from the SD_ComehView that SDV_Helper.Get_root_comeh_view gives for trv.
         * Nothing happens if trv is null, if no such root is found, or if the collection step
         * reports failure.
         */
        public static void Update_all_sd_test_result_view_in_view_hierarchy(SD_TestResultView trv) {
            if(trv == null) { return ;}
            SD_ComehView comeh_view = SDV_Helper.Get_root_comeh_view(trv);
            if(comeh_view == null) { return ; }
            List<SD_TestResultView> list_trv = new ArrayList<>();
            // A false return from the collector ends the method before any view is refreshed, even
            // if some entries were already added to the list.
            if(! SDV_Helper.SDV_ViewTree_Helper.Get_list_testResultView_view_hierarchy(list_trv, comeh_view)) { return ; }
            int count = list_trv.size();
            for (int i = 0; i < count; i++) {
                SD_TestResultView temp_trv = list_trv.get(i);
                // Null entries in the collected list are skipped, not treated as an error.
                if(temp_trv == null) { continue ; }
                temp_trv.Update_this_sd_view();
            }
        }

        /**
         * Same refresh loop as the method above, but the search starts at the given view itself
         * and does not first climb to an SD_ComehView. Only result views inside that subtree are
         * refreshed.
         */
        public static void Update_all_sd_test_result_view_in_view_hierarchy__02(View view) {
            if(view == null) { return ;}
            List<SD_TestResultView> list_trv = new ArrayList<>();
            if(! SDV_Helper.SDV_ViewTree_Helper.Get_list_testResultView_view_hierarchy(list_trv, view)) { return ; }
            int count = list_trv.size();
            for (int i = 0; i < count; i++) {
                SD_TestResultView temp_trv = list_trv.get(i);
                if(temp_trv == null) { continue ; }
                temp_trv.Update_this_sd_view();
            }
        }

        /**
         * Writes back only the result views whose temporary buffer has changed. Each such view
         * calls DoUpdate_kov_and_data with no arguments, so it uses its own buffered time and
         * value.
         */
        public static void Update_all_sd_trv__kov_and_data__in_view_hierarchy(View view) {
            if(view == null) { return ;}
            List<SD_TestResultView> list_trv = new ArrayList<>();
            if(! SDV_Helper.SDV_ViewTree_Helper.Get_list_testResultView_view_hierarchy(list_trv, view)) { return ; }
            int count = list_trv.size();
            for (int i = 0; i < count; i++) {
                SD_TestResultView temp_trv = list_trv.get(i);
                if(temp_trv == null) { continue ; }
                // Skipping unchanged views avoids rewriting data the user did not touch.
                if(temp_trv.Is_temp_buf_unchanged()) { continue ; }
                temp_trv.DoUpdate_kov_and_data();
            }
        }

        /**
         * Returns true as soon as one result view under view fails
         * Is_time_and_value_string_valid_sd_view, so views after it are not checked. A null view
         * or a failed collection counts as "nothing invalid" and returns false.
         */
        public static boolean Is_any_sd_trv__time_or_value_invalid__in_view_hierarchy(View view) {
            if(view == null) { return false ;}
            List<SD_TestResultView> list_trv = new ArrayList<>();
            if(! SDV_Helper.SDV_ViewTree_Helper.Get_list_testResultView_view_hierarchy(list_trv, view)) { return false ; }
            int count = list_trv.size();
            for (int i = 0; i < count; i++) {
                SD_TestResultView temp_trv = list_trv.get(i);
                if(temp_trv == null) { continue ; }
                if(! temp_trv.Is_time_and_value_string_valid_sd_view()) { return true ; }
            }
            return false;
        }

        /**
         * Appends each invalid result view to out_list in the order the collector returned them.
         * out_list is not cleared first, so entries already in it stay ahead of the new ones.
         */
        public static void Get_list_sd_trv__time_or_value_invalid__in_view_hierarchy(View view, List<SD_TestResultView> out_list) {
            if(view == null) { return ;}
            List<SD_TestResultView> list_trv = new ArrayList<>();
            if(! SDV_Helper.SDV_ViewTree_Helper.Get_list_testResultView_view_hierarchy(list_trv, view)) { return ; }
            int count = list_trv.size();
            for (int i = 0; i < count; i++) {
                SD_TestResultView temp_trv = list_trv.get(i);
                if(temp_trv == null) { continue ; }
                if(! temp_trv.Is_time_and_value_string_valid_sd_view()) { out_list.add(temp_trv);}
            }
        }

        /**
         * Returns the first invalid result view under view, or null when there is none. It builds
         * the full list first, so every view is still checked, unlike the early exit of the
         * boolean variant.
         */
        public static SD_TestResultView Get_first_sd_trv__time_or_value_invalid__in_view_hierarchy(View view) {
            List<SD_TestResultView> list_temp = new ArrayList<>();
            Get_list_sd_trv__time_or_value_invalid__in_view_hierarchy(view, list_temp);
            if(list_temp.size() <= 0) { return null; }
            return list_temp.get(0);
        }

        /**
         * Shows a warning for at most one result view, the first invalid one. Later invalid views
         * get no warning until this is called again after the first is corrected.
         */
        public static void Check_if_any_trv_with_invalid_time_or_value__and__pop_warning__for_first_trv(View view) {
            SD_TestResultView trv = Get_first_sd_trv__time_or_value_invalid__in_view_hierarchy(view);
            if(trv == null) { return ; }
            trv.Pop_warning_if_time_or_value_invalid();
        }

        /**
         * Copies a confirmed SD_TR_View_2 entry into trv. The id3, nc and sd-view hour and minute
         * are read together with the value string and the temporary buffer hour and minute.
         */
        public static void DoUpdate__from_trv2__to__trv_and_kov_and_data(SD_TR_View_2 trv2, SD_TestResultView trv) {
            if(trv2 == null) { return ;}
            if(trv == null) { return ;}
            int id3 = trv2.Get_id3();
            int nc = trv2.Get_nc();
            int hour_sd = trv2.Get_hour_sd_view();
            int min_sd = trv2.Get_min_sd_view();
            String value_str_sd = trv2.Get_value_string_sd_view();
            int temp_buf_hour = trv2.Get_temp_tr2_buf_hour();
            int temp_buf_min = trv2.Get_temp_tr2_buf_min();
            String temp_buf_time_str = trv2.Get_time_string_sd_view();
            String temp_buf_value_str = trv2.Get_value_string_sd_view();

            // The seven values are passed in this fixed order, with the sd-view value string as
            // the only string argument.
            trv.DoUpdate_kov_and_data(id3, nc, hour_sd, min_sd, value_str_sd, temp_buf_hour, temp_buf_min);
            // After trv is updated, every result view under trv's root is refreshed, so views
            // showing related data also pick up the change.
            Update_all_sd_test_result_view_in_view_hierarchy(trv);
        }

        /**
         * Same copy-then-refresh sequence as the SD_TR_View_2 variant, reading the same getters
         * from an SD_TR_View_3.
         */
        public static void DoUpdate__from_trv3__to__trv_and_kov_and_data(SD_TR_View_3 trv3, SD_TestResultView trv) {
            if(trv3 == null) { return ;}
            if(trv == null) { return ;}
            int id3 = trv3.Get_id3();
            int nc = trv3.Get_nc();
            int hour_sd = trv3.Get_hour_sd_view();
            int min_sd = trv3.Get_min_sd_view();
            String value_str_sd = trv3.Get_value_string_sd_view();
            int temp_buf_hour = trv3.Get_temp_tr2_buf_hour();
            int temp_buf_min = trv3.Get_temp_tr2_buf_min();
            String temp_buf_time_str = trv3.Get_time_string_sd_view();
            String temp_buf_value_str = trv3.Get_value_string_sd_view();

            trv.DoUpdate_kov_and_data(id3, nc, hour_sd, min_sd, value_str_sd, temp_buf_hour, temp_buf_min);
            Update_all_sd_test_result_view_in_view_hierarchy(trv);

        }
    }

    /**=============================================
     * Nested Class
     * 時刻入力用EditText, 変更をTestResultViewに渡す
     *============================================= */
    public static class TimeEditText extends EditText {
        /**
         * Stays null until Set_TestResultView is called, and every forwarded callback checks for
         * that.
         */
        private SD_TestResultView m_testResultView;     /* 必要に応じてsetter()で登録する */
        public TimeEditText(Context context) {
            super(context);
        }
        public void Set_TestResultView(SD_TestResultView testResultView) { m_testResultView = testResultView;}
        /**
         * Each text change, including any made in code, is passed on unchanged to the registered
         * result view's time handler, and is dropped while none is registered.
         */
        @Override
        public void onTextChanged(CharSequence text, int start , int lengthBefore ,int lengthAfter) {
            if(m_testResultView == null) { return ;}
            m_testResultView.Impl_time_onTextChanged(text, start , lengthBefore ,lengthAfter);
        }

        /* 何もしない */
        @Override
        public void onWindowFocusChanged(boolean hasWindowFocus) {
        }
    }


    /**=============================================
     * Nested Class
     * 値入力用EditText, 変更をTestResultViewに渡す
     *============================================= */
    public static class ValueEditText extends EditText {
        /**
         * Stays null until Set_TestResultView is called, and text changes before that are ignored.
         */
        private SD_TestResultView m_testResultView;     /* 必要に応じてsetter()で登録する */
        public ValueEditText(Context context) {
            super(context);
        }
        public void Set_TestResultView(SD_TestResultView testResultView) { m_testResultView = testResultView;}
        /**
         * Passes each text change on to the registered result view's value handler with the same
         * arguments EditText supplied.
         */
        @Override
        public void onTextChanged(CharSequence text, int start , int lengthBefore ,int lengthAfter) {
            if(m_testResultView == null) { return ;}
            m_testResultView.Impl_value_onTextChanged(text, start , lengthBefore ,lengthAfter);
        }
    }

    /**=============================================
     * Nested Class
     *============================================= */
    public static class UnitTextView extends TextView {
        /**
         * Plain TextView subclass with no behaviour of its own.
         */
        public UnitTextView(Context context) {
            super(context);
        }
    }


    /**=============================================
     * Nested Class
     * タップされるとSD_TR_View_2を含むdialogを表示する
     *============================================= */
    public static class TitleTextView extends TextView implements GestureDetector.OnGestureListener{
        Context	m_context;
        KarteSheet.KovTestResult m_kovTestResult;
        SD_TestResultView m_testResultView;
        KensaKekka m_kensakekka;
        /**
         * Receives this view's touch events in onTouchEvent and calls back into the
         * OnGestureListener methods below.
         */
        private GestureDetector gestureScanner;
        public TitleTextView(Context context, SD_TestResultView testResultView, KarteSheet.KovTestResult kovTestResult, KensaKekka kensakekka) {
            super(context);
            m_context = context;
            gestureScanner = new GestureDetector(this);
            m_testResultView = testResultView;
            m_kovTestResult = kovTestResult;
            m_kensakekka = kensakekka;
            // Making the view clickable lets super.onTouchEvent claim the touch stream, so the
            // later up event still reaches the gesture detector and onSingleTapUp can fire.
            this.setClickable(true);
        }

        public void Pop_TestResultView2() { Impl_Pop_TestResultView2();}
        /**=============================================
         * DialogView_TR_View_2 をAlertDialogで表示し、
         * ok / cancel button のlistenerを設定する
         *============================================= */
        public void Impl_Pop_TestResultView2() {
            String inspectStrDate = this.getText().toString();

            // A new dialog view is built on each tap, so the dialog opens with fresh input state.
            DialogView_TR_View_2 dialog_view = Get_dialog_view__TR_View_2();
            if(dialog_view == null) { return ;}
            SD_TR_View_2 trv2 = dialog_view.Get_trv2();
            // If the dialog view could not build its SD_TR_View_2, for example because the result
            // view has no KovTestResult, no dialog is shown.
            if(trv2 == null) { return ; }
            // The listeners are created before the AlertDialog exists, and until Set_dialog is
            // called their onClick methods do nothing.
            OnClickListener_tr2_dialog_ok_button dialog_ok_button_OnClickListener = new OnClickListener_tr2_dialog_ok_button(m_context, m_kovTestResult, m_testResultView, trv2);  /* wrap object */
            OnClickListener_tr2_dialog_cancel_button dialog_cancel_button_OnClickListener = new OnClickListener_tr2_dialog_cancel_button(m_context);  /* wrap object */
            dialog_view.Set_ok_button_OnClickListener(dialog_ok_button_OnClickListener);
            dialog_view.Set_cancel_button_OnClickListener(dialog_cancel_button_OnClickListener);

            AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
            builder.setView(dialog_view);
            AlertDialog dialog = builder.create();
            // The dialog is handed to both listeners only after create(), and before show(), so a
            // button press can close it.
            dialog_ok_button_OnClickListener.Set_dialog(dialog);
            dialog_cancel_button_OnClickListener.Set_dialog(dialog);
            dialog.show();
        }

        private DialogView_TR_View_2 Get_dialog_view__TR_View_2() {
            DialogView_TR_View_2 retval = new DialogView_TR_View_2(m_context, m_testResultView, m_kensakekka);
            return retval;
        }

        public static class OnClickListener_tr2_dialog_cancel_button implements View.OnClickListener {
            Context m_context;
            AlertDialog m_dialog;
            public OnClickListener_tr2_dialog_cancel_button(Context context){ m_context = context;}
            void Set_dialog(AlertDialog dialog) { m_dialog = dialog;}

            @Override
            public void onClick(View v) {
                // Guards the window between listener creation and Set_dialog.
                if(m_dialog == null) { return; }
                Impl_onClick();
            }

            private void Impl_onClick(){
                m_dialog.cancel();  /* dialog.cancel() */
            }
        }

        /**
         * Handles the OK button of the SD_TR_View_2 dialog and needs all five references set, the
         * dialog included, before it acts.
         */
        public static class OnClickListener_tr2_dialog_ok_button implements View.OnClickListener {
            Context m_context;
            AlertDialog m_dialog;
            KarteSheet.KovTestResult m_kovTestResult;
            SD_TestResultView m_testResultView;
            SD_TR_View_2 m_trv2;
            public OnClickListener_tr2_dialog_ok_button(Context context, KarteSheet.KovTestResult kovTestResult, SD_TestResultView testResultView, SD_TR_View_2 trv2) {
                m_context = context;
                m_kovTestResult = kovTestResult;
                m_testResultView = testResultView;
                m_trv2 = trv2;
            }
            void Set_dialog(AlertDialog dialog) { m_dialog = dialog;}

            @Override
            public void onClick(View v) {
                // Any missing reference makes the click do nothing, leaving the dialog open.
                if(m_context == null) { return; }
                if(m_kovTestResult == null) { return; }
                if(m_testResultView == null) { return; }
                if(m_trv2 == null) { return; }
                if(m_dialog == null) { return; }
                Impl_onClick();
            }

            /**=============================================
             * trv2 の入力をcheckし、結果に応じて
             * 更新する、または既存データの確認dialogを出す
             * 負の結果のときはdialogを閉じない
             *============================================= */
            private void Impl_onClick() {
                // The check shows its own warning when needed, and its result picks the action
                // below.
                int func_result = m_trv2.Check_and_pop_warning();
                // A negative result returns here before cancel(), so the dialog stays open for the
                // user to correct the input.
                if (func_result < 0) { return; }
                // A result of 1 applies the input at once, and 2 first asks whether to overwrite
                // existing data. Zero or any other non-negative value applies nothing but still
                // closes the dialog.
                switch (func_result) {
                    case 1:
                        DoUpdate__from_trv2__to__trv_and_kov_and_data(m_trv2, m_testResultView);
                        break;
                    case 2:     /* shouldPopAndHandle_msg_TestDataAlreadyExist */
                        PopWarning__trv2__TestDataAlreadyExist_DoUpdateConditionally(m_context, m_trv2, m_testResultView);
                        break;
                }

                // Runs for every non-negative result, so in case 2 the input dialog closes while
                // the confirmation dialog stays open. The trv2 reference kept by that confirmation
                // still supplies the values if the user answers Yes.
                m_dialog.cancel();
            }

            /**
             * Shows a Yes/No dialog with a title and message built from trv2's hour, minute, id3,
             * nc and seq. Only Yes copies trv2 into trv and refreshes the related views.
             */
            public static void PopWarning__trv2__TestDataAlreadyExist_DoUpdateConditionally(Context context, SD_TR_View_2 trv2, SD_TestResultView trv) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                String str_title = SD_TestResultView.Make_str_title__TestDataAlreadyExist();
                String str_msg = SD_TestResultView.Make_str_message__TestDataAlreadyExist(trv2.Get_hour_sd_view(), trv2.Get_min_sd_view(), trv2.Get_id3(), trv2.Get_nc(), trv2.Get_seq());

                builder.setTitle(str_title)
                        .setMessage(str_msg)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                DoUpdate__from_trv2__to__trv_and_kov_and_data(trv2, trv);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            // No takes no action, and the AlertDialog button closes the
                            // confirmation by itself.
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }

            /**
             * Delegates to TestResultView_Helper, which allows the anonymous Yes handler inside
             * this static class to call it without naming the helper.
             */
            private static void DoUpdate__from_trv2__to__trv_and_kov_and_data(SD_TR_View_2 trv2, SD_TestResultView trv) {
                TestResultView_Helper.DoUpdate__from_trv2__to__trv_and_kov_and_data(trv2, trv);
            }
        }

        /**=============================================
         * for Pop_TestResultView2()
         * LinearLayout {
         *      SD_TR_View_2   (fmt_type 2, 3 のときのみ表示)
         *      TextView       (test result の書式の説明)
         *      ok / cancel button
         * }
         *============================================= */
        public static class DialogView_TR_View_2 extends LinearLayout {
            Context m_context;
            KensaKekka m_kensakekka;
            TextView m_tv_test_result_info;
            SD_TR_View_2 m_trv2;
            LinearLayout m_layout_ok_cancel;
            SD_TestResultView m_testResultView;
            Button m_ok_button;
            Button m_cancel_button;

            /**
             * Builds the whole layout in the constructor, so the getters and listener setters work
             * straight after construction.
             */
            public DialogView_TR_View_2(Context context, SD_TestResultView trv, KensaKekka kensakekka) {
                super(context);
                m_context = context;
                m_testResultView = trv;
                m_kensakekka = kensakekka;
                Init();
            }

            private void Init() {
                KarteSheet.KovTestResult kovTestResult = m_testResultView.Get_kovTestResult();
                // Without a KovTestResult nothing is added and all child fields stay null, which
                // the listener setters and Impl_Pop_TestResultView2 both check for.
                if(kovTestResult == null) { return ;}
                int fmt_type_kov = SD_TestResultView.Get_fmt_type_kov__kov_tr(kovTestResult);

                this.setOrientation(LinearLayout.VERTICAL);
                this.setBackgroundColor(Color.WHITE);

                m_trv2 = new SD_TR_View_2(m_context, 18, kovTestResult, m_kensakekka);
                this.addView(m_trv2);
                // Read after addView, because LinearLayout then gives the child its default
                // LinearLayout.LayoutParams, which makes this cast valid and lets width and height
                // be changed.
                LinearLayout.LayoutParams layoutParams_02 = (LinearLayout.LayoutParams)m_trv2.getLayoutParams();
                layoutParams_02.width = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams_02.height = UI_Global.AdjustByDensityAndResol(110, m_context);
                m_trv2.setLayoutParams(layoutParams_02);
                // Only format types 2 and 3 keep the SD_TR_View_2 entry area visible. It is still
                // created and added for other types, so Get_trv2 never returns null once the
                // KovTestResult is present.
                if((fmt_type_kov == 2) || (fmt_type_kov == 3)) {
                    ;
                } else {
                    /* type_1, type_4 等は、trv2 を表示しない */
                    m_trv2.setVisibility(View.GONE);
                }

                m_tv_test_result_info = new TextView(m_context);
                this.addView(m_tv_test_result_info);
                // Called after addView, so the text view already sits between the entry area and
                // the button row.
                Init_tv_test_result_info(m_tv_test_result_info, kovTestResult);

                /** ok and cancel button */
                m_layout_ok_cancel = new LinearLayout(m_context);
                this.addView(m_layout_ok_cancel);
                m_layout_ok_cancel.setOrientation(LinearLayout.HORIZONTAL);
                // Each button has width 0 and weight 0.5 out of a weight sum of 1.0, so each takes
                // half the row. When Cancel is GONE, OK keeps its 0.5 share and still fills only
                // half the row.
                m_layout_ok_cancel.setWeightSum(1.0f);
                final int local_color = Color.rgb(220, 220, 220);
                m_layout_ok_cancel.setBackgroundColor(local_color);
                m_ok_button = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(m_context);
                LinearLayout.LayoutParams layoutParams_ok_button = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
                m_layout_ok_cancel.addView(m_ok_button, layoutParams_ok_button);
                m_ok_button.setText("OK");
                m_ok_button.setTextColor(Color.BLACK);
                m_cancel_button = ViewHelper.DefaultViewFactory.Get_instance_Default_Button(m_context);
                LinearLayout.LayoutParams layoutParams_cancel_button = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
                m_layout_ok_cancel.addView(m_cancel_button, layoutParams_cancel_button);
                m_cancel_button.setText("Cancel");
                m_cancel_button.setTextColor(Color.BLACK);

                // Types other than 2 and 3 show only OK, so closing with Cancel is offered only
                // for the numeric formats.
                if((fmt_type_kov == 2) || (fmt_type_kov == 3)) {
                    ;
                } else {
                    /* type_1, type_4 等は、cancel_button を表示しない */
                    m_cancel_button.setVisibility(View.GONE);
                }
            }

            /**
             * Writes a short guide to the expected input format, putting the title above it only
             * for types 1 and 4, where the entry area is hidden.
             */
            private void Init_tv_test_result_info(TextView tv_test_result_info, KarteSheet.KovTestResult kovTestResult) {
                if(tv_test_result_info == null) { return ;}
                if(kovTestResult == null) { return ;}
                String title_kov = SD_TestResultView.Get_title__kov_tr(kovTestResult);
                int fmt_type_kov = SD_TestResultView.Get_fmt_type_kov__kov_tr(kovTestResult);
                double fmt_max_kov = SD_TestResultView.Get_fmt_max_kov__kov_tr(kovTestResult);
                double fmt_min_kov = SD_TestResultView.Get_fmt_min_kov__kov_tr(kovTestResult);
                long   fmt_rounded_max_kov = SD_TestResultView.Get_rounded_fmt_max__kov_tr(kovTestResult);
                long   fmt_rounded_min_kov = SD_TestResultView.Get_rounded_fmt_min__kov_tr(kovTestResult);

                /*
                Basically, switch form by type, kov
                 */
                String str_title = "";
                String str_about_format = "";
                // Locale.US keeps a dot as the decimal separator whatever the device locale.
                if(fmt_type_kov == 1) {
                    str_title = String.format(Locale.US, "%s\r\n\r\n", title_kov);
                    str_about_format = "string";
                } else if(fmt_type_kov == 2) {
                    // Integer example: rounded min 0 and max 100 give "integer   0 - 100".
                    str_about_format = String.format(Locale.US, "integer   %d - %d", fmt_rounded_min_kov, fmt_rounded_max_kov);
                } else if(fmt_type_kov == 3) {
                    // %f prints six decimals, so min 0.5 and max 9.9 give "floating point number
                    // 0.500000 - 9.900000".
                    str_about_format = String.format(Locale.US, "floating point number   %f - %f", fmt_min_kov, fmt_max_kov);
                } else if(fmt_type_kov == 4) {
                    str_title = String.format(Locale.US, "%s\r\n\r\n", title_kov);
                    str_about_format = "+/-";
                }

                // For a format type outside 1 to 4 both parts stay empty, leaving just the heading
                // followed by an empty line.
                String msg = String.format(Locale.US, "%sFormat of test result\r\n%s\r\n", str_title, str_about_format);
                tv_test_result_info.setTextSize(16);
                tv_test_result_info.setBackgroundColor(Color.rgb(240, 240, 240));
                tv_test_result_info.setTextColor(Color.BLACK);
                tv_test_result_info.setText(msg);
            }

            /**
             * Each getter returns null when Init returned early because no KovTestResult was
             * found.
             */
            public SD_TR_View_2 Get_trv2() { return m_trv2;}
            public Button Get_ok_button() { return m_ok_button;}
            public Button Get_cancel_button() { return m_cancel_button;}
            /**
             * A null listener or a missing button is ignored, so a listener already set is never
             * cleared.
             */
            public void Set_ok_button_OnClickListener(android.view.View.OnClickListener l) {
                if(l == null) { return ;}
                if(m_ok_button == null) { return ;}
                m_ok_button.setOnClickListener(l);
            }
            public void Set_cancel_button_OnClickListener(android.view.View.OnClickListener l) {
                if(l == null) { return ;}
                if(m_cancel_button == null) { return ;}
                m_cancel_button.setOnClickListener(l);
            }
        }

        /**
         * Feeds every event to the gesture detector before the normal TextView handling, so tap
         * detection and click handling both run.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            //これがないとonSingleTapUp()もonDown()もcallbackされない
            this.gestureScanner.onTouchEvent(event);
            // The return value comes from TextView, not from the detector, so the view's clickable
            // state decides whether later events of the gesture arrive.
            return super.onTouchEvent(event);
        }
        @Override
        public boolean onDown(MotionEvent arg0) { return false;}
        @Override
        public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) { return false;}
        @Override
        public void onLongPress(MotionEvent arg0) {}
        @Override
        public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) { return false;}
        @Override
        public void onShowPress(MotionEvent arg0) {}
        /**
         * A single tap opens the editing dialog. The false return has no effect, because
         * onTouchEvent ignores the detector's result.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent arg0) {
            Pop_TestResultView2();
            return false;
        }
    }



    /**
     * ==================================================
     * OnFocusChangeListener
     * ==================================================
     */
    public static class Time_OnFocusChangeListener implements View.OnFocusChangeListener{
        /**
         * Stays null until Set_TestResultView is called, and focus changes before then are
         * ignored.
         */
        private SD_TestResultView	m_testResultView;
        public void Set_TestResultView(SD_TestResultView testResultView) { m_testResultView = testResultView;}
        /**
         * Passes the focused view and the new focus state straight to the result view's time focus
         * handler.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(m_testResultView == null) { return ;}
            m_testResultView.Impl_time_onFocusChange(v, hasFocus);
        }
    }

    /**
     * Works like the time listener but calls the result view's value focus handler.
     */
    public static class Value_OnFocusChangeListener implements View.OnFocusChangeListener{
        private SD_TestResultView	m_testResultView;
        public void Set_TestResultView(SD_TestResultView testResultView) { m_testResultView = testResultView;}
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(m_testResultView == null) { return ;}
            m_testResultView.Impl_value_onFocusChange(v, hasFocus);
        }
    }
}
