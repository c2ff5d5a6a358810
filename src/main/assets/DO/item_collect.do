# burst when an item is eaten
texture /DO/particle_collect.png
count 10
life 500
speed 90
size 0.4
loop 0
