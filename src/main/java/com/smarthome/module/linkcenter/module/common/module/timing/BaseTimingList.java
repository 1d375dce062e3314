/*
 * Base request for a timing list command; the cmd string goes to LinkCenterCmdRequest, and
 * subclasses must remove an entry by position.
 */
package com.smarthome.module.linkcenter.module.common.module.timing;

import com.smarthome.module.linkcenter.base.LinkCenterCmdRequest;

public abstract class BaseTimingList extends LinkCenterCmdRequest {

    public BaseTimingList() {
    }

    public BaseTimingList(String cmd) {
        super(cmd);
    }

    public abstract void removeItem(int pos);

}
