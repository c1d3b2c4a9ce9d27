package ad.mediation.core.instance;

import app.model.InstanceInfo;

import java.util.List;

/**
 * Takes the instances that an ad request answered, in the order they load, with those that
 * init first.
 */
public interface AdCallback {

    void onInstancesLoaded(List<InstanceInfo> instances, List<InstanceInfo> initInstances);
}
