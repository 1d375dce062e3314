/*
 * Has no fields, so a parsed "Status" object keeps no data.
 */
package com.module.mainpage.maindevlist.entity.linkcentersubdev;

public class InfraredStatus {

}
