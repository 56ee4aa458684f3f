// Makes the face wobble like jelly: a ripple that moves with frameIndex.
precision mediump float;
uniform sampler2D texture0;
uniform vec2 size;
uniform vec2 faceCenter;
uniform vec2 faceSize;
varying vec2 uv;

// Radius of the effect in pixels: the face size, or a quarter of the picture while no face is known.
float faceRadius(float factor) {
  return factor * max(max(faceSize.x * size.x, faceSize.y * size.y), 0.25 * min(size.x, size.y));
}

uniform float frameIndex;

void main() {
  vec2 c = faceCenter * size;
  vec2 d = uv * size - c;
  float dist = length(d);
  float t = max(0.0, 1.0 - dist / faceRadius(1.2));
  vec2 offset = d * 0.15 * t * sin(frameIndex * 0.2 + dist * 0.05);
  gl_FragColor = texture2D(texture0, (c + d + offset) / size);
}
