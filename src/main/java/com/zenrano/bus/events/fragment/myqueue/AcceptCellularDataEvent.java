/*
 * Empty event posted by CellWarningDialogFragment when its positive button is pressed.
 */
package com.zenrano.bus.events.fragment.myqueue;

public class AcceptCellularDataEvent {
}
