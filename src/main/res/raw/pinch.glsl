// pinch = 1 squeezes the face towards its centre; unset (0) it bulges out instead.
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

uniform int pinch;

void main() {
  vec2 c = faceCenter * size;
  vec2 d = uv * size - c;
  float radius = faceRadius(1.0);
  float t = length(d) / radius;
  if (t < 1.0 && t > 0.0) {
    float k = pinch == 1 ? 0.6 : 1.6;
    d = d / t * pow(t, k);
  }
  gl_FragColor = texture2D(texture0, (c + d) / size);
}
