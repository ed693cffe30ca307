/*
 * A background thread that waits until the activity reports onCreate has ended, then loads visits
 * in batches. After each batch it posts to the UI thread a grid refresh and a status line. Loading
 * runs on this thread, while view updates run only inside the posted runnable.
 */
package com.jalvaza.androidDrs.asv;

import java.util.Locale;

public class ASV_Thread_LoadData extends Thread
{

    private ASV_Activity                            m_act;
    private ASV_control_01__act_data                m_ctrl_01;


////   initialize   ////////////////////////////////////


    public ASV_Thread_LoadData(ASV_Activity act,
                               ASV_control_01__act_data ctrl_01)
    {
        m_act = act;
        m_ctrl_01 = ctrl_01;
    }


//---------------------------------------------------------------------

////   run   ////////////////////////////////////

    @Override
    public void run()
    {
        super.run();

        Run_impl();
    }


    private void Run_impl()
    {
        Run_part1();
        Run_part2();
    }


    /**
     * Polls the activity's flag every 200 ms. If interrupted, the wait ends early and Run_part2
     * still runs.
     */
    private void Run_part1()
    {
        //  wait until onCreate has ended; an interrupt stops the wait
        try
        {
            while(true)
            {
                boolean b_onCreate_ended = m_act.Get_b_onCreate_ended();
                if(b_onCreate_ended)  break;

                sleep(200);
            }
        }
        catch (InterruptedException e)
        {

        }
    }


    private void Run_part2()
    {
        // Caps the loop at 1000 batches; the pre-increment runs it for values 1 through 1000,
        // unless loading finishes first.
        int serial_val = 0;

        while(++serial_val<=1000)
        {
            boolean b_load_end = m_ctrl_01.Is_loading_finished();
            if(b_load_end)  break;


            m_ctrl_01.Load_next_n_cvisit();


            // The loop does not wait for this runnable, so several refreshes can queue. Each reads
            // the counts when it runs, which may already reflect a later batch.
            m_act.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    m_act.Update_data_and_grid_view();

                    String act_status_text = Make_act_status_text();
                    m_act.Set_status_text(act_status_text);
                }
            });


        }
    }


    /**
     * Example: 3 of 10 visits loaded gives "Loading  ( 3 / 10 )"; once finished it gives "  ( 10 /
     * 10 )".
     */
    private String Make_act_status_text()
    {
        boolean b_finished = m_ctrl_01.Is_loading_finished();

        String str_cnt = String.format(Locale.US, "%d / %d",
                                m_ctrl_01.Get_n_cvisit_loaded(),
                                m_ctrl_01.Get_total_cvisit());


        String act_status_text = "";
        if(b_finished)    act_status_text = String.format(Locale.US, "%s %s %s", " (", str_cnt, ")");
        else              act_status_text = String.format(Locale.US, "%s %s %s", "Loading  (", str_cnt, ")");


        return act_status_text;

    }
}
