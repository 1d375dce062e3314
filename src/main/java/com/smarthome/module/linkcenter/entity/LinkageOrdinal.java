package com.smarthome.module.linkcenter.entity;

/**
 * A linkage rule named by a schedule: the same Enable, Ordinal and Name as the defence modes a
 * schedule names (Enable is the state the schedule switches the rule to). checked is the
 * selection state of the linkage picker and is not sent.
 */
public class LinkageOrdinal extends DefenceOrdinal {
}
