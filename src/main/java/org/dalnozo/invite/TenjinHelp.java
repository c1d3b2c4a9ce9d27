package org.dalnozo.invite;

import org.dalnozo.af.AfHelp;

/**
 * The install attribution data that the game knows as Tenjin data: the conversion data that
 * AfHelp receives and sends to the game as TENJIN_DATA_UPDATE, "" until it has come. The Tenjin
 * SDK itself is not in the app.
 */
public class TenjinHelp {

    private static TenjinHelp _instense = null;

    public static TenjinHelp getInstance(){
        if (_instense == null){
            _instense = new TenjinHelp();
        }
        return _instense;
    }

    public String getData(){
        return AfHelp.getInstance().getAFData();
    }
}
