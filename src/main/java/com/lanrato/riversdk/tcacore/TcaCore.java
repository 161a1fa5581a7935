package com.lanrato.riversdk.tcacore;

import android.content.Context;

import com.lanrato.riversdk.core.tca.model.Trigger;
import com.lanrato.riversdk.tcamanager.BaseTcaManager;

/**
 * Asks the server whether a game event triggers actions and runs them.
 */
public interface TcaCore {
    void checkTrigger(Context context, Trigger trigger, BaseTcaManager manager);
}
