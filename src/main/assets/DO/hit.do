# burst when the snake crashes
texture /DO/particle_hit.png
count 12
life 700
speed 110
size 0.5
loop 0
