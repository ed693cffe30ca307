package com.jalvaza.androidDrs.ACCore;

import com.jalvaza.androidDrs.ACCore.CommanderInfo;
import com.jalvaza.androidDrs.ACCore.SSInfo;

interface IDrsNetworkService {
    boolean IsEmulator();
    boolean IsWifiEnabled();
    boolean IsWifiNetworkConnected();
    boolean IsInternetConnected();
    boolean IsGlobalIPv6Exist();
    String[] GetMyIpAddress();
    CommanderInfo[] QueryAllCommander(String SD_name, int timeout);
    boolean ListenToQuerySD(String SD_name, in CommanderInfo registered_Commander);
    CommanderInfo WaitForPairup(String my_SD_name, int timeout);
    SSInfo[] QueryAllSS(int dbhndl, int query_timeout);
    int CheckPairStatus(String sd_name, in CommanderInfo dest_commander, int timeout);
    SSInfo[] RequestStartSS(String sd_name, in CommanderInfo dest_commander, boolean force_start_new_ss, int timeout);
    byte[] GetStorageKey();
    boolean IsReceivedStartSyncRequest();
    void ResetStartSyncRequestFlag();
    boolean RefreshPresence(String sd_name, in CommanderInfo dest_commander, int cmd_interval, int timeout);
}
