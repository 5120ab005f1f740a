package com.melrito.keyboardmodel.Events;

/**
 * Body of a geo feedback event; the code sets none of its fields yet.
 */
public class GeoFeedbackEvent {

}
