/*
 * Listens for remote config changes and re-reads the aggregate push switch, which defaults to
 * true. Only a value that differs from the owner's cached flag updates the flag and calls
 * PushPayloadHelper.notifyChanged.
 */
package app.push.channel;

import app.push.util.ConfigKey;
import app.mipush.config.OcConfigStore;

class AggregatePushSwitchJob extends OcConfigStore.ConfigChangeListener {
    final PushSwitchState owner;

    AggregatePushSwitchJob(PushSwitchState owner, int id, String tag) {
        super(id, tag);
        this.owner = owner;
    }

    @Override
    protected void onChanged() {
        boolean mainPushEnabled = OcConfigStore.getInstance(owner.context)
                .getBoolean(ConfigKey.AggregatePushSwitch.getKey(), true);
        if (owner.cachedEnabled != mainPushEnabled) {
            owner.cachedEnabled = mainPushEnabled;
            PushPayloadHelper.notifyChanged(owner.context);
        }
    }
}
