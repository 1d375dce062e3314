/*
 * Subtype of RequestController that adds no methods of its own.
 */
package com.smarthome.request;

public interface DeviceRequestController extends RequestController {
}
