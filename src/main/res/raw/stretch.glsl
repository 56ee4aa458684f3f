// Stretches the face by (scaleX, scaleY) about its centre, fading out at radiusFactor times its size.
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

uniform float scaleX;
uniform float scaleY;
uniform float radiusFactor;

void main() {
  vec2 c = faceCenter * size;
  vec2 d = uv * size - c;
  float w = 1.0 - smoothstep(0.0, faceRadius(radiusFactor), length(d));
  vec2 inverse = mix(vec2(1.0), 1.0 / vec2(scaleX, scaleY), w);
  gl_FragColor = texture2D(texture0, (c + d * inverse) / size);
}
