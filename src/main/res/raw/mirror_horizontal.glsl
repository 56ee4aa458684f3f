// Mirrors one side onto the other about the vertical line through the face centre.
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
  vec2 p = uv;
  p.x = faceCenter.x - abs(p.x - faceCenter.x);
  gl_FragColor = texture2D(texture0, p);
}
