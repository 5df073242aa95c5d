// Stand-in for Agora capture's IPreprocessor: what the camera manager hands its frames to (no frames here).
package io.agora.capture.framework.modules.processors;

public interface IPreprocessor {
}
