// Stand-in of the Airbridge SDK's AirbridgeLogLevel for the example and tests: the level the consent adapter reads by reflection.
package co.ab180.airbridge;

public enum AirbridgeLogLevel {
    DEBUG
}
