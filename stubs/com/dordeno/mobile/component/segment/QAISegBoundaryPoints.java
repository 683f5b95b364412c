// Stand-in for the native AI component's segmentation mask boundary points.
package com.dordeno.mobile.component.segment;

public class QAISegBoundaryPoints {
}
