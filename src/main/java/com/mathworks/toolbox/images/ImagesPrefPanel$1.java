package com.mathworks.toolbox.images;

/*synthetic*/ class ImagesPrefPanel$1
{
}
