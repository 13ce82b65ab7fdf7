// Stand-in for the camera library's flash modes (com.otaliastudios.cameraview): off or a steady light.
package com.otaliastudios.cameraview.controls;

public enum Flash {
    OFF,
    TORCH
}
