// Stand-in for the Unity LevelPlay SDK configuration given on init (com.unity3d.mediation.LevelPlayConfiguration).
package com.unity3d.mediation;

public class LevelPlayConfiguration {
}
