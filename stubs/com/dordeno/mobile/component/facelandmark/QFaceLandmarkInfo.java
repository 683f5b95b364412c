// Stand-in for the native AI component's face landmark result.
package com.dordeno.mobile.component.facelandmark;

public class QFaceLandmarkInfo {
}
