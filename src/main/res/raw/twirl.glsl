// Twirls the picture around the face centre by twirlAngle turns, strongest at the centre.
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

uniform float twirlAngle;

void main() {
  vec2 c = faceCenter * size;
  vec2 d = uv * size - c;
  float t = max(0.0, 1.0 - length(d) / faceRadius(1.2));
  float a = twirlAngle * t * t * 6.2831853;
  d = vec2(d.x * cos(a) - d.y * sin(a), d.x * sin(a) + d.y * cos(a));
  gl_FragColor = texture2D(texture0, (c + d) / size);
}
