package pilgrim

/**
 * The location SDK's geofence part: the SDK watches geofences and reports what happens at them
 * (GeofenceEventSubmissionJob). Jobs that handle geofences ask the SDK for it
 * (PilgrimSdk.getFeature) before they work.
 */
class GeofenceFeature
