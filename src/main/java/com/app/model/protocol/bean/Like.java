/*
 * Inherits error and error_reason and adds only the like_num string.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class Like extends BaseProtocol {
    public String like_num;

    public String getLike_num() {
        return like_num;
    }
}
