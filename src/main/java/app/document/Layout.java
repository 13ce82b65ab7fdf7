package app.document;

/**
 * The render layout a request draws into (RenderRequest.target, DrawingState.transform,
 * TargetInfo.layout). The renderers reach its theme, document, chart state and log by casting it
 * to Settings2, the render settings that implement it.
 */
public interface Layout {
}
