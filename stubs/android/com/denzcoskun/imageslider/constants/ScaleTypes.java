// Stand-in for the scale types of com.denzcoskun.imageslider, which no package registry serves.
// The stand-in slider shows titles only, so the scale type is accepted and ignored.
package com.denzcoskun.imageslider.constants;

public enum ScaleTypes {
    FIT
}
