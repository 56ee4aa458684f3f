// Fisheye lens centred on the face: the middle is magnified, the edges compressed.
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

void main() {
  vec2 c = faceCenter * size;
  vec2 d = uv * size - c;
  float radius = 0.5 * length(size);
  float t = length(d) / radius;
  if (t > 0.0) {
    d = d / t * pow(t, 1.6);
  }
  gl_FragColor = texture2D(texture0, (c + d) / size);
}
