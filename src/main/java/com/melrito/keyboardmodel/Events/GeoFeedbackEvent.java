package com.melrito.keyboardmodel.Events;

/**
 * Body of a geo feedback event. It declares no fields, so it is sent as an empty JSON object.
 */
public class GeoFeedbackEvent {

}
